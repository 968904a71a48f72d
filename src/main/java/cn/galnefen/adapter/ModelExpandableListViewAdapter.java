/*
 * Feeds an expandable list from a list of sub-group beans: each bean's name is a group title and
 * its own tempList supplies the children, shown by name. Counts, items and row text are read from
 * the beans at call time, so edits appear once the list is notified. Group rows switch arrow image
 * and text colour with the expansion state, and both row kinds reuse view holders kept in the row
 * tag.
 */
package cn.galnefen.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.galnefen.commonlib.R;
import cn.galnefen.entity.ModelDataBean;

import java.util.List;

/**
 * Template groups as groups, each with its own templates as children.
 */
public class ModelExpandableListViewAdapter extends BaseExpandableListAdapter {

    private List<ModelDataBean.DataBean.TempListBeanXX.TempListBeanX> data;
    private List<ModelDataBean.DataBean.TempListBeanXX.TempListBeanX.TempListBean> childList;
    private Context context;

    public ModelExpandableListViewAdapter(List<ModelDataBean.DataBean.TempListBeanXX.TempListBeanX> data,
                                          List<ModelDataBean.DataBean.TempListBeanXX.TempListBeanX.TempListBean> childList,
                                          Context context) {
        this.data = data;
        this.childList = childList;
        this.context = context;
    }

    @Override
    public int getGroupCount() {
        return data.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Every group bean must carry a non-null tempList, even an empty one, since its size is
        // read without a check.
        return data.get(groupPosition).getTempList().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return data.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Returns the TempListBean itself, so a child-click handler can read the template's id
        // from getChild.
        return data.get(groupPosition).getTempList().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Ids repeat across groups, which is why hasStableIds returns false.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupViewHolder holder;
        if (convertView == null) {
            // The holder stored as the tag spares findViewById when a row is recycled.
            holder = new GroupViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_group_layout, null);
            holder.groupTv = (TextView) convertView.findViewById(R.id.group_tv);
            holder.imageView = (ImageView) convertView.findViewById(R.id.irrow);
            convertView.setTag(holder);
        } else {
            holder = (GroupViewHolder) convertView.getTag();
        }
        holder.groupTv.setText(data.get(groupPosition).getName());
        // Both states are set on every call, because a recycled row may carry the look of the
        // other state.
        if (isExpanded) {
            holder.imageView.setBackgroundResource(R.mipmap.icon_feb_up);
            holder.groupTv.setTextColor(0xff20c6c6);
        } else {
            holder.imageView.setBackgroundResource(R.mipmap.icon_feb_down);
            holder.groupTv.setTextColor(0xff646464);
        }
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildViewHolder holder;
        if (convertView == null) {
            holder = new ChildViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_child_layout, null);
            holder.childTv = (TextView) convertView.findViewById(R.id.child_tva);
            convertView.setTag(holder);
        } else {
            holder = (ChildViewHolder) convertView.getTag();
        }
        // Child text is the template's name; the same path as getChild is used, so both agree on
        // which template a row shows.
        holder.childTv.setText(data.get(groupPosition).getTempList().get(childPosition).getName());
        return convertView;
    }

    /**
     * Children are selectable, so the list reports their clicks to its OnChildClickListener.
     */
    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Views of one group row, found once when it is inflated.
     */
    class GroupViewHolder {
        private TextView groupTv;
        private ImageView imageView;
    }

    class ChildViewHolder {
        private TextView childTv;
    }
}
