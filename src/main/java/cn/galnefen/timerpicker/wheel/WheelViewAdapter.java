package cn.galnefen.timerpicker.wheel;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

/**
 * 滚轮视图项目适配器的接口.
 */
public interface WheelViewAdapter {
    /**
     * 为指定的项目索引获取项视图.
     * @param index 要获得的项目索引
     * @param convertView View重新利用, 意味着它已被集装箱或空。
     * @param parent Wheel view parent
     * @return 项视图或空
     */
    View getItem(int index, View convertView, ViewGroup parent);

    /**
     * 获取项目计数.
     * @return 项目计数要显示
     */
    int getItemsCount();

    /**
     * 获取空项目视图.
     * @param convertView 可重新利用的视图或空
     * @param parent Wheel view parent
     * @return 空项视图
     */
    View getEmptyItem(View convertView, ViewGroup parent);

    /**
     * 将观察者注册到适配器中，这样当数据集发生变化时就会得到通知。
     * @param observer 要注册的观察者. See.
     *            {@link DataSetObserver}
     */
    void registerDataSetObserver(DataSetObserver observer);

    /**
     * 取消注册，这样它就不会在数据集中得到通知.
     * @param observer 要注册的观察者. See {@link DataSetObserver}
     */
    void unregisterDataSetObserver(DataSetObserver observer);
}
