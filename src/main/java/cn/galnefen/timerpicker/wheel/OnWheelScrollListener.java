package cn.galnefen.timerpicker.wheel;

/**
 * 滚轮滚动监听.
 */
public interface OnWheelScrollListener {
    /**
     * 当滚动开始时调用.
     * @param wheel 滚动的滚轮视图
     */
    void onScrollingStarted(WheelView wheel);

    /**
     * 当滚动最终完成时调用.
     * @param wheel 滚动的滚轮视图
     */
    void onScrollingFinished(WheelView wheel);
}
