/*
 * Adds pull-to-refresh to an ExpandableListView through a header whose inner TextView height is
 * the pull state. The constructor inserts that zero-height header. onTouchEvent records the raw Y
 * on DOWN and grows or shrinks the header on MOVE while the list is at its top. On any other
 * action it either locks the header at refreshHeight and calls onRefresh, or closes it. The
 * refreshing flag freezes the header between that call and stopRefresh, which the caller must
 * invoke once its data arrive; setPullRefreshEnable(false) also calls it.
 */
package cn.galnefen.view.expandlistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * ExpandableListView with pull-down refresh: pulled down from the top, a header grows, and
 * released past REFRESH_HEIGHT_DP it calls IXListViewListener.onRefresh and stays open until
 * stopRefresh.
 */
public class XExpandableListView extends ExpandableListView {

    /**
     * 下拉刷新、加载更多的回调
     */
    public interface IXListViewListener {
        void onRefresh();

        void onLoadMore();
    }

    private static final int REFRESH_HEIGHT_DP = 60;
    /**
     * The header grows by half the finger's movement.
     */
    private static final float PULL_RATIO = 2f;

    private final TextView headerView;
    private final int refreshHeight;
    private IXListViewListener listener;
    private boolean pullRefreshEnable = false;
    private boolean refreshing = false;
    /**
     * -1 means no baseline yet; the end of each gesture resets it, so the next gesture does not
     * measure from a stale position.
     */
    private float lastY = -1;

    public XExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 60 dp in pixels: at density 2.0 that is 120 px, which takes 240 px of finger travel at
        // the halving pull ratio.
        refreshHeight = (int) (REFRESH_HEIGHT_DP * context.getResources().getDisplayMetrics().density);
        headerView = new TextView(context);
        headerView.setGravity(Gravity.CENTER);
        // The list measures a header of height 0 at its natural height, so the text sits in a
        // wrapping layout that honours the 0.
        LinearLayout header = new LinearLayout(context);
        header.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        header.addView(headerView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        // Added first, so it sits above any header the caller adds.
        addHeaderView(header, null, false);
    }

    public void setXListViewListener(IXListViewListener listener) {
        this.listener = listener;
    }

    public void setPullRefreshEnable(boolean enable) {
        pullRefreshEnable = enable;
        if (!enable) {
            stopRefresh();
        }
    }

    /**
     * Closes the refresh header.
     */
    public void stopRefresh() {
        refreshing = false;
        setHeaderHeight(0);
    }

    private int getHeaderHeight() {
        return headerView.getLayoutParams().height;
    }

    private void setHeaderHeight(int height) {
        // Clamped at 0 because the layout would read a negative height as MATCH_PARENT (-1) or
        // WRAP_CONTENT (-2).
        headerView.getLayoutParams().height = Math.max(0, height);
        headerView.requestLayout();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (lastY == -1) {
                    lastY = ev.getRawY();
                }
                float deltaY = ev.getRawY() - lastY;
                lastY = ev.getRawY();
                // Once the header is open, upward moves also pass and shrink it: at 50 px, a 30 px
                // upward move gives 50 + (-30 / 2) = 35.
                if (pullRefreshEnable && !refreshing && getFirstVisiblePosition() == 0
                        && (deltaY > 0 || getHeaderHeight() > 0)) {
                    setHeaderHeight(getHeaderHeight() + (int) (deltaY / PULL_RATIO));
                    headerView.setText(getHeaderHeight() >= refreshHeight ? "松开刷新" : "下拉刷新");
                    // Returning true without calling super keeps the list from scrolling while the
                    // header is being resized.
                    return true;
                }
                break;
            default:
                lastY = -1;
                if (!refreshing && getHeaderHeight() > 0) {
                    if (getHeaderHeight() >= refreshHeight) {
                        refreshing = true;
                        headerView.setText("正在刷新...");
                        // Snaps an over-pulled header back to the threshold; refreshing now blocks
                        // both branches until stopRefresh.
                        setHeaderHeight(refreshHeight);
                        if (listener != null) {
                            listener.onRefresh();
                        }
                    } else {
                        setHeaderHeight(0);
                    }
                }
                break;
        }
        return super.onTouchEvent(ev);
    }
}
