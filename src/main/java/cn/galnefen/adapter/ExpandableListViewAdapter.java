/*
 * Feeds an expandable list from a list of group titles and a map from group position to child
 * titles. The group count comes from the list; the child count comes from the map and is zero
 * while a position has no entry, so a group can be shown, and even expanded, before its children
 * arrive. Both collections are held by reference, so the owner can put children into the map and
 * then refresh the list. Group rows switch arrow and text colour with the expansion state; child
 * rows show their title.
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

import java.util.List;
import java.util.Map;

/**
 * Large body parts as groups and their small body parts as children. The children of a group are
 * in the map under the group's position once they have been fetched; until then it has none.
 */
public class ExpandableListViewAdapter extends BaseExpandableListAdapter {

    private List<String> groupList;
    /**
     * Keyed by group position, not by title, so reordering groupList without rekeying this map
     * pairs groups with other groups' children.
     */
    private Map<Integer, List<String>> childMap;
    private Context context;

    public ExpandableListViewAdapter(List<String> groupList, Map<Integer, List<String>> childMap, Context context) {
        this.groupList = groupList;
        this.childMap = childMap;
        this.context = context;
    }

    @Override
    public int getGroupCount() {
        return groupList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        List<String> children = childMap.get(groupPosition);
        // The null check is what lets a group with no fetched children report zero instead of
        // throwing.
        return children == null ? 0 : children.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groupList.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // No null check here: the list only asks for children below getChildrenCount, which is
        // zero for a group with no entry.
        return childMap.get(groupPosition).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child ids repeat across groups because only childPosition is used; hasStableIds
        // returning false tells the list not to rely on ids.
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
            // The holder kept in the row's tag lets a recycled row skip findViewById.
            holder = new GroupViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_group_layout, null);
            holder.groupTv = (TextView) convertView.findViewById(R.id.group_tv);
            holder.imageView = (ImageView) convertView.findViewById(R.id.irrow);
            convertView.setTag(holder);
        } else {
            holder = (GroupViewHolder) convertView.getTag();
        }
        holder.groupTv.setText(groupList.get(groupPosition));
        // Both branches set the arrow and the colour, because a recycled row may still show the
        // other state: expanded gives the up arrow and 0xff20c6c6, collapsed gives the down arrow
        // and 0xff646464.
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
        // Reads the map without a check, safe only for positions below getChildrenCount.
        holder.childTv.setText(childMap.get(groupPosition).get(childPosition));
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
     * Views found once per inflated group row and reused while the row is recycled.
     */
    class GroupViewHolder {
        private TextView groupTv;
        private ImageView imageView;
    }

    class ChildViewHolder {
        private TextView childTv;
    }
}
