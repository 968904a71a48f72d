/*
 * Shows any list as one text row per item, using String.valueOf on the item, so its toString
 * decides the text and a null item shows as "null".
 */
package cn.galnefen.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.galnefen.commonlib.R;

import java.util.List;

/**
 * Plain list adapter: one text row per item, showing the item's text.
 */
public class CommonAdapter extends BaseAdapter {

    private Context context;
    /**
     * Only the reference is stored, so changes to the caller's list appear after
     * notifyDataSetChanged.
     */
    private List<?> list;

    public CommonAdapter(Context context, List<?> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is used as the id, so an id follows the slot, not the item.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Passing the parent with false gives the row the parent's layout params without
            // attaching it; a recycled row is reused and only its text is reset.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_common_text, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.common_text)).setText(String.valueOf(list.get(position)));
        return convertView;
    }
}
