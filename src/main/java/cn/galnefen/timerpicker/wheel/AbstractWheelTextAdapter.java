/*
 * Turns the item texts a subclass supplies into single-line, centered, black TextViews for a
 * wheel, reusing any TextView the wheel passes back. Subclasses give getItemText and the item
 * count; getItem fills a view with that text and then calls configureTextView, so overriding that
 * hook restyles every item. The wheel's observers are held in one DataSetObservable and told of
 * changes only when a subclass calls notifyDataChangedEvent.
 */
package cn.galnefen.timerpicker.wheel;

import android.content.Context;
import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * 文字滚轮适配器的基类：每一项是一个居中的TextView，文字由子类的getItemText给出.
 */
public abstract class AbstractWheelTextAdapter implements WheelViewAdapter {

    /** 默认文字大小(sp) */
    private static final int DEFAULT_TEXT_SIZE = 18;

    protected Context context;
    private int textSize = DEFAULT_TEXT_SIZE;
    private final DataSetObservable observable = new DataSetObservable();

    protected AbstractWheelTextAdapter(Context context) {
        this.context = context;
    }

    /**
     * 返回指定项的文字.
     */
    public abstract CharSequence getItemText(int index);

    /**
     * 设置文字大小(sp).
     */
    public void setTextSize(int textSize) {
        // Nothing is notified here, so the new size shows only when the wheel next asks for items
        // and configureTextView runs again.
        this.textSize = textSize;
    }

    /**
     * 设置项视图的样式，子类可以再修改.
     */
    protected void configureTextView(TextView view) {
        view.setTextColor(Color.BLACK);
        view.setGravity(Gravity.CENTER);
        view.setTextSize(textSize);
        view.setLines(1);
    }

    @Override
    public View getItem(int index, View convertView, ViewGroup parent) {
        // A convertView that is null or not a TextView is dropped and a fresh view built, so the
        // wheel may pass any cached view.
        TextView view = convertView instanceof TextView ? (TextView) convertView : newTextView();
        view.setText(getItemText(index));
        configureTextView(view);
        return view;
    }

    @Override
    public View getEmptyItem(View convertView, ViewGroup parent) {
        // An empty slot keeps whatever view it is given, and no text is set on it.
        return convertView != null ? convertView : newTextView();
    }

    private TextView newTextView() {
        TextView view = new TextView(context);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return view;
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        observable.registerObserver(observer);
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        observable.unregisterObserver(observer);
    }

    /**
     * 通知滚轮数据已改变.
     */
    protected void notifyDataChangedEvent() {
        observable.notifyChanged();
    }
}
