/*
 * Feeds the inner level of a nested expandable list: each entry of data is a group showing its
 * name, and the entries of its getTempList are the children. Tapping a child's text opens
 * AddModelThreeActivity through the host activity with startActivityForResult, passing the token
 * and the child's name and id, so the result returns to that activity's onActivityResult with
 * request code 1. Group rows switch their arrow icon and text color with the expanded state.
 */
package cn.galnefen.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.galnefen.activity.AddModelThreeActivity;
import cn.galnefen.commonlib.R;
import cn.galnefen.entity.ModelDataBean;

import java.util.List;

public class ChildExpandableListAdapter extends BaseExpandableListAdapter {
    private Context context;
    private List<ModelDataBean.DataBean.TempListBeanXX.TempListBeanX> data;
    private Activity activity;
    private String token;
    /**
     * The request code the host activity sees in onActivityResult when AddModelThreeActivity
     * returns.
     */
    private final int REQUESTCODE = 1;

    public ChildExpandableListAdapter(List<ModelDataBean.DataBean.TempListBeanXX.TempListBeanX> data,
                                      Context context, String token, Activity activity) {
        this.data = data;
        this.context = context;
        this.token = token;
        this.activity = activity;
    }

    @Override
    public int getGroupCount() {
        return data.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Each group's getTempList must be non-null; a null list fails here when the view asks for
        // child counts.
        return data.get(groupPosition).getTempList().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return data.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return data.get(groupPosition).getTempList().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    /**
     * Child ids repeat across groups, which is allowed because hasStableIds returns false.
     */
    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupViewHolder groupViewHolder;
        if (convertView == null) {
            groupViewHolder = new GroupViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_second_group_layout, null);
            groupViewHolder.bigPositionTv = (TextView) convertView.findViewById(R.id.group_tv);
            groupViewHolder.imageView = (ImageView) convertView.findViewById(R.id.irrow);
            convertView.setTag(groupViewHolder);
        } else {
            groupViewHolder = (GroupViewHolder) convertView.getTag();
        }

        // Icon and color are set in both branches so a recycled group row does not keep another
        // group's state.
        groupViewHolder.bigPositionTv.setText(data.get(groupPosition).getName());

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
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildViewHolder childViewHolder;
        if (convertView == null) {
            childViewHolder = new ChildViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_child_layout, null);
            childViewHolder.smallPositionTv = (TextView) convertView.findViewById(R.id.child_tva);
            convertView.setTag(childViewHolder);
        } else {
            childViewHolder = (ChildViewHolder) convertView.getTag();
        }
        childViewHolder.smallPositionTv.setText(data.get(groupPosition).getTempList().get(childPosition).getName());
        // A new listener is set on every bind so a recycled row opens the child it now shows; the
        // final positions let the listener capture them, and the name and id are read again at tap
        // time.
        childViewHolder.smallPositionTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, AddModelThreeActivity.class);
                intent.putExtra("token", token);
                intent.putExtra("name", data.get(groupPosition).getTempList().get(childPosition).getName());
                intent.putExtra("id", data.get(groupPosition).getTempList().get(childPosition).getId());
                // Started from activity rather than context so the result comes back to that
                // activity.
                activity.startActivityForResult(intent, REQUESTCODE);
            }
        });
        return convertView;
    }

    /**
     * Children are not selectable rows; taps reach only the text view's own listener.
     */
    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return false;
    }

    // 二级扩展
    class GroupViewHolder {
        private TextView bigPositionTv;
        private ImageView imageView;
    }

    class ChildViewHolder {
        private TextView smallPositionTv;
    }

}
