package cn.galnefen.timerpicker.wheel;

/**
 * 滚轮点击监听者的接口.
 */
public interface OnWheelClickedListener {
    /**
     * 当用户点击项目时调用.
     * @param wheel 用户点击过的滚轮视图
     * @param itemIndex 指定项目的索引
     */
    void onItemClicked(WheelView wheel, int itemIndex);
}
