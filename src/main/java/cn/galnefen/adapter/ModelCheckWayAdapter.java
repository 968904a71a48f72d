/*
 * Backs a single-choice list of DataBean entries, showing each entry's name and highlighting the
 * row at selectId. setSelectedId moves the highlight and redraws the visible rows; position 0 is
 * highlighted until it is called.
 */
package cn.galnefen.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.galnefen.commonlib.R;
import cn.galnefen.entity.ModelDataBean;

import java.util.ArrayList;
import java.util.List;

public class ModelCheckWayAdapter extends BaseAdapter {

    /**
     * Replaced in the constructor by the caller's list object, so later changes to that list show
     * after notifyDataSetChanged.
     */
    private List<ModelDataBean.DataBean> list = new ArrayList<>();
    private Context context;
    private int selectId = 0;

    public ModelCheckWayAdapter(List<ModelDataBean.DataBean> list, Context context) {
        this.list = list;
        this.context = context;
    }

    /**
     * A position outside the list leaves no row highlighted.
     */
    public void setSelectedId(int selectId) {
        this.selectId = selectId;
        notifyDataSetChanged();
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            // With a null parent the item root's layout params are not applied.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_check_way_list_view, null);
            viewHolder = new ViewHolder();
            viewHolder.checkWayText = (TextView) convertView.findViewById(R.id.check_way_text);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.checkWayText.setText(list.get(position).getName());

        // Both branches set both colors so a recycled row never keeps the highlight of the row it
        // showed before.
        if (selectId == position) {
            viewHolder.checkWayText.setBackgroundResource(R.color.white);
            viewHolder.checkWayText.setTextColor(0xff7ce5e5);
        } else {
            viewHolder.checkWayText.setBackgroundResource(R.color.blue_list_item);
            viewHolder.checkWayText.setTextColor(0xff646464);
        }

        return convertView;

    }

    public class ViewHolder {
        TextView checkWayText;
    }
}
