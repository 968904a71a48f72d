package cn.galnefen.image;

/**
 * Static state shared by the decoder and calculations. mDecodeBit 0 decodes nothing. CurrentWW or
 * CurrentWL 0 selects the image defaults. screenWidth and screenHeigh must be set before decoding.
 */
public class DcmDecodeBit {

    ///图片像素 8个bit位，还是16个bit位
    public static int mDecodeBit = 0;

    //是否是反色  注意 默认的是非反色 (值是反色)
    public static Boolean isNegative = false;

    //最大窗宽
    public static int MaxWW = 0;

    //当前使用的ww
    public static float CurrentWW = 0;

    //当前使用的wl
    public static float CurrentWL = 0;

    //是否是初始化的反色
    public static Boolean initNegative = false;

    //X中心点
    public static float CenterX = 0;

    //Y中心点
    public static float CenterY = 0;

    public static float DensityScale = 0;
    //窗宽窗位 大 反复拉动 小直接拉动
    public static int WindowChangeType = 0;

    //窗宽窗位 大 反复拉动 小直接拉动
    public static int SENSITIVITYSMALL = 2000;
    ///图片的帧率
    public static float playSpeed = 0;

    public static float playInterval = 2000;

    ////Int 可以控制speedMax 的 值
    public static int speedMax = 19;

    public static int defaultWidowIndex = -1;

    //压缩类型
    public static String ossType = "raw7z";
    ///图片下标大小
    public static int indexSize = 0;

    //当前第几张图片
    public static int index = 0;

    ////屏幕的宽
    public static int screenWidth = 0;

    ///屏幕的高
    public static int screenHeigh = 0;

    ///调整同步
    public static final int AllCHANGE = 0;

    public static final int REPORTTYPE = 1;

    ///旋转角度
    public static float rotate = 0;

    /**
     * Null until assigned, so unboxing it earlier throws a NullPointerException.
     */
    public static Boolean isReport;

    public static Boolean decodeSuccess = false;

    public static String modality;

    public static int presetType = 0;
}
