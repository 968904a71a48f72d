/*
 * Turns a raw pixel buffer for one Image into a Bitmap fitted to the screen. A caller first passes
 * the image and its bytes to setDcmBit, which caches width and height, and then calls decode.
 * decode picks a path by the static DcmDecodeBit.mDecodeBit: 8 or 16 go to a native windowing
 * decoder and 24 to a native RGB converter. The resulting int array is wrapped in an ARGB_8888
 * bitmap and scaled to the screen. An OutOfMemoryError while allocating pixels, converting RGB
 * data or building the bitmap sets isOutOfMemory, and decode then returns null.
 */
package cn.galnefen.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;

import cn.galnefen.entity.Image;
import cn.galnefen.jdlib.NativeAll;
import cn.galnefen.jdlib.NativeRGB;
import cn.galnefen.library.LogUtils;

import java.util.Date;

/**
 * @ClassName: DcmBitmapDecoder
 */
public class DcmBitmapDecoder {

    //定义宽
    private int width;
    //定义高
    private int height;

    private Image mImage;

    private byte[] bytes;

    /**
     * Set to true on any caught OutOfMemoryError; decode never resets it, so it stays true until a
     * caller clears it through the setter.
     */
    private Boolean isOutOfMemory = false;

    /**
     * One packed ARGB int per pixel, row by row, width*height entries; only valid during decode,
     * which nulls it afterwards.
     */
    private int[] color;

    private static final String TAG = DcmBitmapDecoder.class.getSimpleName();

    private Context mContext;


    public DcmBitmapDecoder(Context context) {
        this.mContext = context;
    }

    public Boolean getIsOutOfMemory() {
        return isOutOfMemory;
    }

    public void setIsOutOfMemory(Boolean isOutOfMemory) {
        this.isOutOfMemory = isOutOfMemory;
    }

    /**
     * Description: 图片切换
     * Other:
     */
    public void setDcmBit(Image image, byte[] data) {
        mImage = image;
        bytes = data;
        // Width and height come from the Image, not from the byte array, so the two must describe
        // the same picture.
        init();
    }

    private void init() {
        this.width = mImage.getWidth();
        this.height = mImage.getHeight();
        LogUtils.d(TAG, "getJpegType width" + width);
        LogUtils.d(TAG, "getJpegType height" + height);
    }


    public Bitmap decode() {
        try {
            //创建一个buffer位图
            color = new int[width * height];
        } catch (OutOfMemoryError e) {
            isOutOfMemory = true;
            return null;
        }
        LogUtils.d(TAG, "rgb test decode " + width);
        LogUtils.d(TAG, "rgb test decode " + height);
        try {
            long start = new Date().getTime();
            LogUtils.d(TAG, "rgb test decode " + DcmDecodeBit.mDecodeBit);
            LogUtils.d(TAG, "rgb test decode  isNegative" + DcmDecodeBit.isNegative);
            int maxWW = 0;
            // With mDecodeBit at 0 or any other value, color stays all zero and the bitmap comes
            // out fully transparent.
            if (DcmDecodeBit.mDecodeBit != 0) {
                if (DcmDecodeBit.mDecodeBit == 8) {
                    // A current window width or level of 0 means none is set yet, so the image's
                    // own window is used; the float is truncated to int. The native call's return
                    // value feeds MaxWW below.
                    maxWW = NativeAll.decode(bytes, color,
                            (int) (DcmDecodeBit.CurrentWW == 0 ? mImage.getWindow_width() : DcmDecodeBit.CurrentWW),
                            (int) (DcmDecodeBit.CurrentWL == 0 ? mImage.getWindow_center() : DcmDecodeBit.CurrentWL),
                            mImage.getSlope(),
                            mImage.getIntercept(),
                            DcmDecodeBit.isNegative, 8);
                } else if (DcmDecodeBit.mDecodeBit == 16) {
                    maxWW = NativeAll.decode(bytes, color,
                            (int) (DcmDecodeBit.CurrentWW == 0 ? mImage.getWindow_width() : DcmDecodeBit.CurrentWW),
                            (int) (DcmDecodeBit.CurrentWL == 0 ? mImage.getWindow_center() : DcmDecodeBit.CurrentWL),
                            mImage.getSlope(),
                            mImage.getIntercept(),
                            DcmDecodeBit.isNegative, 16);
                } else if (DcmDecodeBit.mDecodeBit == 24) {
                    // Replaces the preallocated array with the converter's array; createBitmap
                    // needs it to hold at least width*height entries.
                    color = createRGBColor(bytes);
                }
            }
            // MaxWW is recorded only while it is still 0, so the first decode wins; the 24-bit
            // path leaves maxWW at 0 and stores nothing.
            if (DcmDecodeBit.MaxWW == 0) {
                DcmDecodeBit.MaxWW = maxWW;
            }

            long end = new Date().getTime();
            LogUtils.d(TAG, "decode: " + (end - start));
            return createBitmap(width, height);

        } catch (Exception e) {
            return null;
        } finally {
            // Runs on success and failure alike, so setDcmBit must supply fresh bytes before the
            // next decode; Bitmap.createBitmap copies the int array, so the returned bitmap is
            // unaffected.
            color = null;
            bytes = null;
            System.gc();
        }
    }

    /**
     * Description: bitmap
     * Other:
     */
    private int[] createRGBColor(byte[] data) throws Exception {
        try {
            color = NativeRGB.convertByteToColor(data);
        } catch (OutOfMemoryError e) {
            isOutOfMemory = true;
            throw new Exception("内存不足,请释放更多内存");
        }
        return color;
    }


    /**
     * Description: 生成bitmap
     * Other:
     */
    private Bitmap createBitmap(int width, int height) throws Exception {
        Bitmap src;
        try {
            src = Bitmap.createBitmap(color, width, height, Bitmap.Config.ARGB_8888);
        } catch (OutOfMemoryError e) {
            isOutOfMemory = true;
            throw new Exception("内存不足,请释放更多内存");
        }
        return formatPicture(src);
    }


    /**
     * Description: 格式化图片，截取图片&缩放图片
     * Other:
     */
    private Bitmap formatPicture(Bitmap src) {
        //缩放比例
        float scaleW = DcmDecodeBit.screenWidth / (float) width;
        float scaleH = DcmDecodeBit.screenHeigh / (float) height;
        //保持RATIO加载
        float scale = scaleW;
        // The smaller ratio is kept so the whole image fits: a 512x512 image on a 1080x1920 screen
        // gives scaleW 2.11 and scaleH 3.75, so 2.11 is used and the bitmap becomes 1080x1080.
        if (scaleW < scaleH) {

        } else {
            scale = scaleH;
        }
        //创建操作图片用的Matrix对象
        Matrix matrix = new Matrix();
        //按照一定的比例缩放图片
        matrix.postScale(scale, scale);
        //创建并返回经过缩放后的Bitmap对象
        return Bitmap.createBitmap(src, 0, 0, width, height,
                matrix, true);
    }


}
