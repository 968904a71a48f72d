/*
 * Adapts feedback titles and their loaded messages to an expandable list: each title is a group,
 * and the messages fetched for it are its children. Group rows show a date, a title and a
 * new-message mark, found by title id in MyReceiver.newMessageMap. A detail tap on a group clears
 * that mark and asks the check-content listener to load messages. Only the last child row shows
 * the reply and detail controls, and an expanded group hides its own, so just one set is visible.
 * Reply, collapse and check-content actions go to listeners set through setters and are skipped
 * while those listeners are unset.
 */
package cn.galnefen.feedback;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.galnefen.commonlib.R;
import cn.galnefen.feedback.listener.OnCheckContentListener;
import cn.galnefen.feedback.listener.OnCollapseGroupListener;
import cn.galnefen.feedback.listener.OnReplyTitleListener;
import cn.galnefen.feedback.response.FeedBackContentEntity;
import cn.galnefen.feedback.response.FeedBackTitleEntity;
import cn.galnefen.jpush.MyReceiver;
import cn.galnefen.library.FeedBackUtils;
import cn.galnefen.photolib.judian.utils.LogLib;

import java.util.ArrayList;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class FeedBackListAdapter extends BaseExpandableListAdapter {
    private static final String TAG = FeedBackListAdapter.class.getSimpleName();
    private LayoutInflater mInflater;

    private ArrayList<FeedBackTitleEntity> mGroup;

    /**
     * Keyed by group position. A missing key means the group has no loaded messages and therefore
     * no children.
     */
    private Map<Integer, ArrayList<FeedBackContentEntity>> mChildren;
    private Context mContext;
    private OnReplyTitleListener onReplyTitleListener;
    private OnCollapseGroupListener onCollapseGroupListener;
    private OnCheckContentListener onCheckContentListener;

    public void setOnReplyTitleListener(OnReplyTitleListener onReplyTitleListener) {
        this.onReplyTitleListener = onReplyTitleListener;
    }

    public void setOnCollapseGroupListener(OnCollapseGroupListener onCollapseGroupListener) {
        this.onCollapseGroupListener = onCollapseGroupListener;
    }

    public void setOnCheckContentListener(OnCheckContentListener onCheckContentListener) {
        this.onCheckContentListener = onCheckContentListener;
    }

    /**
     * Replaces the reference and redraws. The activity passes the instance the adapter already
     * holds, so this mainly redraws.
     */
    public void setmGroup(ArrayList<FeedBackTitleEntity> mGroup) {
        this.mGroup = mGroup;
        this.notifyDataSetChanged();
    }

    public void setmChildren(Map<Integer, ArrayList<FeedBackContentEntity>> mChildren) {
        this.mChildren = mChildren;
        this.notifyDataSetChanged();
    }

    public FeedBackListAdapter(Context context, ArrayList<FeedBackTitleEntity> group, Map<Integer, ArrayList<FeedBackContentEntity>> children) {
        mInflater = LayoutInflater.from(context);
        mGroup = group;
        mChildren = children;
        mContext = context;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // With no list for the group, this returns the Integer 0 rather than null.
        return mChildren.get(groupPosition) == null ? 0 : mChildren.get(groupPosition).get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // The child position serves as the id, so ids repeat across groups.
        return mChildren.get(groupPosition) == null ? 0 : childPosition;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A group whose messages were never loaded reports zero children, so expanding it shows
        // nothing.
        return mChildren.get(groupPosition) == null ? 0 : mChildren.get(groupPosition).size();
    }

    class ViewHolder {
        public TextView timeTv, userTv, contentTv;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        // Assumes the group has a list; the list view asks for child rows only when
        // getChildrenCount is above zero.
        LogLib.d(TAG, "getChildView " + childPosition + "   " + mChildren.get(groupPosition).size());
        final ViewHolder vHolder;
        if (convertView == null) {
            convertView = mInflater.inflate(
                    R.layout.feed_back_list_child_item, null);
            vHolder = new ViewHolder();
            vHolder.timeTv = (TextView) convertView
                    .findViewById(R.id.child_time_tv);
            vHolder.userTv = (TextView) convertView
                    .findViewById(R.id.child_user_tv);
            vHolder.contentTv = (TextView) convertView
                    .findViewById(R.id.child_content_tv);
            convertView.setTag(vHolder);
        } else {
            vHolder = (ViewHolder) convertView.getTag();
        }
        LinearLayout bottomLayout = (LinearLayout) convertView.findViewById(R.id.show_bottom_layout);
        TextView newMessageTv = (TextView) convertView.findViewById(R.id.new_message_tv);
        TextView replyTv = (TextView) convertView.findViewById(R.id.group_reply_tv);
        TextView detailTv = (TextView) convertView.findViewById(R.id.show_detail_tv);
        // Only the final child shows the bottom bar. With three children, position 2 gets it and
        // positions 0 and 1 hide it.
        if (childPosition == mChildren.get(groupPosition).size() - 1) {
            bottomLayout.setVisibility(View.VISIBLE);
        } else {
            bottomLayout.setVisibility(View.GONE);
        }
        FeedBackContentEntity contentEntity = mChildren.get(groupPosition).get(childPosition);
        vHolder.timeTv.setText(contentEntity.getDate());
        vHolder.userTv.setText(contentEntity.getName());
        vHolder.contentTv.setText(contentEntity.getContent());
        final String contentId = contentEntity.getId();
        // Listeners are bound again on every call because a recycled row may have belonged to
        // another message or group.
        replyTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A reply from a message row targets that message's id, not the title's id.
                onReplyTitle(contentId);
            }
        });
        detailTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onCollapseGroupListener != null) {
                    // The child's detail control collapses the group, which is the reverse of what
                    // the group's detail control does.
                    onCollapseGroupListener.onCollapseGroup(groupPosition);
                }
            }
        });
        return convertView;
    }

    private void onReplyTitle(String id) {
        if (onReplyTitleListener != null) {
            onReplyTitleListener.replyTitle(id);
        }
    }

    @Override
    public Object getGroup(int groupPosition) {
        return mGroup == null ? 0 : mGroup.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return mGroup == null ? 0 : mGroup.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Positions double as ids. Because titles are refilled in place, an id names a position
        // rather than a particular title.
        return groupPosition;
    }

    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(
                    R.layout.feed_back_list_group_item, null);
        }
        TextView timeTv = (TextView) convertView.findViewById(R.id.title_time_tv);
        TextView titleTv = (TextView) convertView.findViewById(R.id.group_title_tv);
        LinearLayout bottomLayout = (LinearLayout) convertView.findViewById(R.id.show_bottom_layout);
        final TextView newMessageTv = (TextView) convertView.findViewById(R.id.new_message_tv);
        TextView replyTv = (TextView) convertView.findViewById(R.id.group_reply_tv);
        TextView detailTv = (TextView) convertView.findViewById(R.id.show_detail_tv);

        LogLib.d(TAG, "groupPosition groupPosition" + groupPosition);
        FeedBackTitleEntity feedBackTitleEntity = mGroup.get(groupPosition);
        // A title that is absent from the map counts as having no new message.
        Boolean isNewId = (MyReceiver.newMessageMap.get(feedBackTitleEntity.getId())) == null ? false : MyReceiver.newMessageMap.get(feedBackTitleEntity.getId());
        if (isNewId) {
            newMessageTv.setVisibility(View.VISIBLE);
        } else {
            newMessageTv.setVisibility(View.INVISIBLE);
        }
        LogLib.d(TAG, "MyReceiver.newMessageMap" + MyReceiver.newMessageMap + "  " + feedBackTitleEntity.getId());
        // An expanded group hides its bar, since its last child shows the same controls.
        if (isExpanded) {
            bottomLayout.setVisibility(View.GONE);
        } else {
            bottomLayout.setVisibility(View.VISIBLE);
        }
        timeTv.setText(feedBackTitleEntity.getDate());
        titleTv.setText(feedBackTitleEntity.getTitle());
        final String id = feedBackTitleEntity.getId();
        newMessageTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refreshMessage(id, newMessageTv);
            }
        });
        replyTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onReplyTitle(id);
            }
        });
        detailTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a listener the tap does nothing, not even clearing the new-message mark.
                if (onCheckContentListener != null) {
                    refreshMessage(id, newMessageTv);
                    onCheckContentListener.checkFeedBack(groupPosition);
                }
            }
        });
        return convertView;
    }


    private void refreshMessage(String id, TextView newMessageTv) {
        // Clears the mark in the shared static map and hides it at once, then posts
        // FeedBackUtils.UPDATE_MESSAGE on the default EventBus so subscribers elsewhere can
        // update.
        MyReceiver.newMessageMap.remove(id);
        newMessageTv.setVisibility(View.INVISIBLE);
        EventBus.getDefault().post(FeedBackUtils.UPDATE_MESSAGE);
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public boolean hasStableIds() {
        return true;

    }
}
