/*
 * Feeds a grid of checked body positions, one text cell per CheckpositionBean in the list given at
 * construction. A bean whose position name is "add" renders as an add-position cell with an icon
 * and a fixed label. Every other bean shows its own name, with a background chosen by isChecked().
 * Cells reuse recycled views through a ViewHolder kept as the view's tag, so getView must reset
 * every styled property on each call.
 */
package cn.galnefen.report;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.galnefen.commonlib.R;
import cn.galnefen.entity.CheckpositionBean;

import java.util.List;

public class ReportAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private List<CheckpositionBean> arrays = null;
    private Context mContext;
    private int clickTemp = -1;    //标识选择的Item

    public ReportAdapter(Context context, List<CheckpositionBean> list) {
        this.mContext = context;
        this.arrays = list;
    }

    public void setSelection(int position) {
        clickTemp = position;
    }

    @Override
    public int getCount() {
        // A null list yields an empty grid rather than an exception.
        if (arrays == null) {
            return 0;
        } else {
            return arrays.size();
        }
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift whenever the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.report_grid_item_list, null);
            holder.textView = (TextView) convertView.findViewById(R.id.text_view);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // setCompoundDrawables does not size the drawable itself; without explicit bounds taken
        // from its minimum size, the icon would not appear.
        Drawable drawable_add = mContext.getResources().getDrawable(R.mipmap.iocn_add_parting);
        drawable_add.setBounds(0, 0, drawable_add.getMinimumWidth(), drawable_add.getMinimumHeight());
        if ("add".equals(arrays.get(position).getPositionName())) {
            holder.textView.setBackgroundResource(R.drawable.add_check_position_bg);
            holder.textView.setCompoundDrawables(drawable_add, null, null, null);
            holder.textView.setCompoundDrawablePadding(4);
            holder.textView.setText("添加部位");
            holder.textView.setTextColor(0xff969696);
        } else {
            holder.textView.setText(arrays.get(position).getPositionName());
            // Clearing the left icon matters because the recycled view may last have shown the add
            // cell, and it would otherwise keep that icon.
            holder.textView.setCompoundDrawables(null, null, null, null);
            holder.textView.setTextColor(0xff323232);
            if (arrays.get(position).isChecked()) {
                holder.textView.setBackgroundResource(R.drawable.check_position_check_bg);
            } else {
                holder.textView.setBackgroundResource(R.drawable.check_position_normal_bg);
            }
        }
        return convertView;
    }

    private static class ViewHolder {
        TextView textView;
    }
}
