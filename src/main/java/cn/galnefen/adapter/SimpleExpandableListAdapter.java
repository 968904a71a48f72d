/*
 * Outer level of a nested expandable list: each entry of bodyList is a group showing its name, and
 * each group has a single child row holding a CustomExpandableListView driven by a
 * ChildExpandableListAdapter over that group's getTempList. The token and host activity are handed
 * down to the inner adapter, whose innermost rows start the next screen. Group rows switch their
 * arrow icon and text color with the expanded state.
 */
package cn.galnefen.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.galnefen.commonlib.R;
import cn.galnefen.entity.ModelDataBean;
import cn.galnefen.view.CustomExpandableListView;

import java.util.List;

public class SimpleExpandableListAdapter extends BaseExpandableListAdapter {
    private Context context;
    private List<ModelDataBean.DataBean.TempListBeanXX> bodyList;
    private String token;
    private Activity activity;

    public SimpleExpandableListAdapter(List<ModelDataBean.DataBean.TempListBeanXX> bodyList,
                                       Context context, String token, Activity activity) {
        this.bodyList = bodyList;
        this.context = context;
        this.token = token;
        this.activity = activity;
    }

    @Override
    public int getGroupCount() {
        return bodyList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Every group has exactly one child, the nested list, whatever the size of its
        // getTempList.
        return 1;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return bodyList.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // childPosition is always 0 here, so this returns the first entry of the group's list and
        // throws if that list is empty.
        return bodyList.get(groupPosition).getTempList().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupViewHolder groupViewHolder;
        if (convertView == null) {
            groupViewHolder = new GroupViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_group_layout, null);
            groupViewHolder.bigPositionTv = (TextView) convertView.findViewById(R.id.group_tv);
            groupViewHolder.imageView = (ImageView) convertView.findViewById(R.id.irrow);
            convertView.setTag(groupViewHolder);
        } else {
            groupViewHolder = (GroupViewHolder) convertView.getTag();
        }
        // Both branches below set icon and color, so a recycled group row does not keep another
        // group's look.
        groupViewHolder.bigPositionTv.setText(bodyList.get(groupPosition).getName());

        // 判断isExpanded就可以控制按下箭头时图片变化
        if (isExpanded) {
            // 修改箭头
            groupViewHolder.imageView.setBackgroundResource(R.mipmap.icon_feb_up);
            groupViewHolder.bigPositionTv.setTextColor(0xff20c6c6);
        } else {
            // 修改箭头
            groupViewHolder.imageView.setBackgroundResource(R.mipmap.icon_feb_down);
            groupViewHolder.bigPositionTv.setTextColor(0xff646464);
        }
        return convertView;
    }

    @Override
    public View getChildView(final int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildViewHolder childViewHolder;
        if (convertView == null) {
            childViewHolder = new ChildViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_expandablelist_layout, null);
            // The holder keeps the nested view so the id lookup runs once per inflated row.
            childViewHolder.customExpandableListview = (CustomExpandableListView) convertView.findViewById(R.id.custom_expandablelistview);
            convertView.setTag(childViewHolder);
        } else {
            childViewHolder = (ChildViewHolder) convertView.getTag();
        }
        // A new inner adapter is made on every bind, so a recycled child row shows the current
        // group; setAdapter also resets which inner groups are expanded each time the row is
        // rebound.
        ChildExpandableListAdapter adapter = new ChildExpandableListAdapter(bodyList.get(groupPosition).getTempList(), context, token, activity);
        childViewHolder.customExpandableListview.setAdapter(adapter);

        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // The single child row is not selectable; clicks are handled inside the nested list.
        return false;
    }

    class GroupViewHolder {
        private TextView bigPositionTv;
        private ImageView imageView;
    }

    class ChildViewHolder {
        private CustomExpandableListView customExpandableListview;
    }
}
