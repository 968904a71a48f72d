package cn.galnefen.timerpicker.wheel;

/**
 * 时间轮适配器的接口.
 */
public interface WheelAdapter {

    /**
     * 返回适配器可以返回的项数.
     * @return 项的计数
     */
    int getItemsCount();

    /**
     * 返回指定位置的项数据.
     * @param index 项目索引
     * @return 项数据或空字符串
     */
    String getItem(int index);

    /**
     * 返回适配器中最长项运行的最大长度.
     * @return 最大长度或0
     */
    int getMaximumLength();
}
