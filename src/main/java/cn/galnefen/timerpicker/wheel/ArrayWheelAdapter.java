/*
 * Shows one array element per wheel row, in array order; CharSequence elements keep their styled
 * text, others show toString, and the row count follows the array's length.
 */
package cn.galnefen.timerpicker.wheel;

import android.content.Context;

/**
 * 数组滚轮适配器：每项显示数组元素的toString.
 *
 * @param <T> 元素类型
 */
public class ArrayWheelAdapter<T> extends AbstractWheelTextAdapter {

    private T[] items;

    public ArrayWheelAdapter(Context context, T[] items) {
        super(context);
        this.items = items;
    }

    @Override
    public CharSequence getItemText(int index) {
        T item = items[index];
        return item instanceof CharSequence ? (CharSequence) item : item.toString();
    }

    @Override
    public int getItemsCount() {
        return items.length;
    }
}
