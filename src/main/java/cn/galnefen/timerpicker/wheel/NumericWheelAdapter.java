/*
 * Maps a wheel index to consecutive integers from minValue, optionally followed by a unit text,
 * giving maxValue - minValue + 1 rows; both setters notify the wheel so it remeasures and redraws.
 */
package cn.galnefen.timerpicker.wheel;

import android.content.Context;

/**
 * 数字滚轮适配器：依次显示minValue到maxValue，每项后接单位文字(如"月").
 */
public class NumericWheelAdapter extends AbstractWheelTextAdapter {

    private int minValue;
    private int maxValue;
    /** 每项后面的单位文字，null表示不加 */
    private String textType;

    public NumericWheelAdapter(Context context, int minValue, int maxValue) {
        super(context);
        this.minValue = minValue;
        this.maxValue = maxValue;
    }

    /**
     * 修改最大值，滚轮随之刷新.
     */
    public void setMaxValue(int maxValue) {
        this.maxValue = maxValue;
        notifyDataChangedEvent();
    }

    /**
     * 设置单位文字.
     */
    public void setTextType(String textType) {
        this.textType = textType;
        notifyDataChangedEvent();
    }

    @Override
    public CharSequence getItemText(int index) {
        // For example, minValue 1 and textType "月": index 0 shows "1月" and index 11 shows "12月";
        // with maxValue 12 there are exactly 12 rows.
        int value = minValue + index;
        return textType == null ? String.valueOf(value) : value + textType;
    }

    @Override
    public int getItemsCount() {
        return maxValue - minValue + 1;
    }
}
