package cn.galnefen.timerpicker.wheel;

/**
 * 滚轮值改变监听.
 */
public interface OnWheelChangedListener {
    /**
     * 滚轮值可以动态地改变.
     * @param wheel 滚轮进行改变
     * @param oldValue 滚轮以前选定的索引
     * @param newValue 当前滚轮上的索引
     */
    void onChanged(WheelView wheel, int oldValue, int newValue);
}
