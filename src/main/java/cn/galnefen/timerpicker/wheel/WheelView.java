/*
 * Draws a five-row vertical picker whose middle row, between two gray lines, holds the selected
 * adapter item. Drags go through doScroll, which moves currentItem whenever scrollingOffset passes
 * a whole row; flings and animated selection run a Scroller whose positions computeScroll feeds
 * into doScroll. When motion ends, justify animates to the nearest whole row and finishScrolling
 * tells listeners. Gestures, the scroller and onDraw all share currentItem, scrollingOffset and
 * justifying.
 */
package cn.galnefen.timerpicker.wheel;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 竖直滚轮：中间一行是当前项，上下各显示两项；拖动、快速滑动后自动停在整项上.
 * 项视图由{@link WheelViewAdapter}提供.
 */
public class WheelView extends View {

    /** 可见的项数 */
    private static final int VISIBLE_ITEMS = 5;
    /** 归位和动画滚动的时长(毫秒) */
    private static final int SCROLL_DURATION = 400;
    /** 没有适配器时的项高(dp) */
    private static final int DEFAULT_ITEM_HEIGHT = 40;

    private WheelViewAdapter viewAdapter;
    private int currentItem = 0;
    /** 当前项相对中间一行的偏移(像素)，正数表示内容向下移 */
    private int scrollingOffset = 0;
    private boolean isScrollingPerformed;
    /** 正在归位(或动画滚动)，结束后滚动即完成 */
    private boolean justifying;
    private int lastScrollY;

    private Scroller scroller;
    private GestureDetector gestureDetector;
    private Paint linePaint;
    /** 各可见位置上可重用的项视图 */
    private View[] itemViews = new View[VISIBLE_ITEMS + 2];

    private final List<OnWheelScrollListener> scrollingListeners = new ArrayList<>();

    /**
     * Data changes remeasure, since the row height comes from the first item, and then redraw.
     */
    private final DataSetObserver dataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            requestLayout();
            invalidate();
        }

        @Override
        public void onInvalidated() {
            onChanged();
        }
    };

    public WheelView(Context context) {
        super(context);
        init(context);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        scroller = new Scroller(context);
        gestureDetector = new GestureDetector(context, gestureListener);
        // With long press on, a finger held still before dragging would be taken as a long press
        // and the later moves would not reach onScroll.
        gestureDetector.setIsLongpressEnabled(false);
        linePaint = new Paint();
        linePaint.setColor(Color.GRAY);
        linePaint.setStrokeWidth(2);
    }

    /**
     * 设置适配器，null清空滚轮.
     */
    public void setViewAdapter(WheelViewAdapter viewAdapter) {
        if (this.viewAdapter != null) {
            this.viewAdapter.unregisterDataSetObserver(dataObserver);
        }
        this.viewAdapter = viewAdapter;
        if (viewAdapter != null) {
            viewAdapter.registerDataSetObserver(dataObserver);
        }
        // Cached views were built by the old adapter, so they are dropped before the new one fills
        // the slots.
        Arrays.fill(itemViews, null);
        requestLayout();
        invalidate();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /**
     * 直接选中某项；没有适配器或索引越界时不做任何事.
     */
    public void setCurrentItem(int index) {
        setCurrentItem(index, false);
    }

    /**
     * 选中某项，animated为true时滚动过去(会通知滚动监听).
     */
    public void setCurrentItem(int index, boolean animated) {
        // The already selected index is ignored too, so no scroll starts and no listener fires.
        if (viewAdapter == null || index < 0 || index >= viewAdapter.getItemsCount() || index == currentItem) {
            return;
        }
        if (animated) {
            startScrolling();
            // The distance moves the content row by row to the target and also cancels any partial
            // offset: from item 2 to item 5 with 40 px rows and offset 10, it is (2-5)*40-10 =
            // -130 px, so the content moves up.
            startScroller((currentItem - index) * getItemHeight() - scrollingOffset);
        } else {
            scrollingOffset = 0;
            currentItem = index;
            invalidate();
        }
    }

    public void addScrollingListener(OnWheelScrollListener listener) {
        scrollingListeners.add(listener);
    }

    private int getItemCount() {
        return viewAdapter == null ? 0 : viewAdapter.getItemsCount();
    }

    private int getItemHeight() {
        // A fifth of the view's height, at least 1, so the division in doScroll never divides by
        // zero.
        return Math.max(1, getHeight() / VISIBLE_ITEMS);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int itemHeight = (int) (DEFAULT_ITEM_HEIGHT * getResources().getDisplayMetrics().density);
        if (getItemCount() > 0) {
            // The first item, measured at its natural height, sets the height of every row; when
            // the width is unspecified, its measured width also becomes the view's width.
            View item = viewAdapter.getItem(0, null, (ViewGroup) getParent());
            int itemWidthSpec = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED
                    ? MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
                    : MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST);
            item.measure(itemWidthSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            itemHeight = item.getMeasuredHeight();
            if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) {
                width = item.getMeasuredWidth();
            }
        }
        int height = itemHeight * VISIBLE_ITEMS + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int itemHeight = getItemHeight();
        int half = VISIBLE_ITEMS / 2;
        int count = getItemCount();
        for (int slot = -half - 1; slot <= half + 1; slot++) {
            int index = currentItem + slot;
            if (index < 0 || index >= count) {
                continue;
            }
            View item = viewAdapter.getItem(index, itemViews[slot + half + 1], (ViewGroup) getParent());
            itemViews[slot + half + 1] = item;
            item.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(itemHeight, MeasureSpec.EXACTLY));
            item.layout(0, 0, width, itemHeight);
            canvas.save();
            // Slot -2 lands at y = 0 and slot 0 in the middle row at 2 * itemHeight;
            // scrollingOffset shifts all rows together, so slots -3 and 3 show only while
            // scrolling.
            canvas.translate(0, (slot + half) * itemHeight + scrollingOffset);
            item.draw(canvas);
            canvas.restore();
        }
        // 中间一行的上下边线
        int top = half * itemHeight;
        canvas.drawLine(0, top, width, top, linePaint);
        canvas.drawLine(0, top + itemHeight, width, top + itemHeight, linePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || getItemCount() == 0) {
            return true;
        }
        if (event.getAction() == MotionEvent.ACTION_DOWN && getParent() != null) {
            // Keeps a scrolling parent from taking over the vertical drag.
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        gestureDetector.onTouchEvent(event);
        int action = event.getAction();
        // 松手后若没有快速滑动，就停到最近的整项上
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && scroller.isFinished()) {
            justify();
        }
        return true;
    }

    private final GestureDetector.SimpleOnGestureListener gestureListener = new GestureDetector.SimpleOnGestureListener() {
        @Override
        public boolean onDown(MotionEvent e) {
            // A new touch stops any fling or justify animation and clears justifying, so
            // computeScroll does not report completion for the interrupted motion.
            scroller.forceFinished(true);
            justifying = false;
            return true;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            startScrolling();
            // distanceY is the previous y minus the current y, so the sign is flipped to move the
            // content with the finger.
            doScroll((int) -distanceY);
            return true;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            startScrolling();
            int itemHeight = getItemHeight();
            lastScrollY = 0;
            justifying = false;
            // 最多滚到第一项或最后一项
            int maxY = currentItem * itemHeight - scrollingOffset;
            int minY = -(getItemCount() - 1 - currentItem) * itemHeight - scrollingOffset;
            scroller.fling(0, 0, 0, (int) velocityY, 0, 0, minY, maxY);
            invalidate();
            return true;
        }
    };

    /**
     * 内容移动delta像素，越过整项时换当前项；两端最多多拉出半项.
     */
    private void doScroll(int delta) {
        int itemHeight = getItemHeight();
        int count = getItemCount();
        scrollingOffset += delta;
        // Integer division counts whole rows crossed: with 40 px rows, currentItem 4 and offset
        // 95, pos = 4 - 2 = 2 and 80 px is taken back from the offset, leaving 15.
        int pos = currentItem - scrollingOffset / itemHeight;
        pos = Math.max(0, Math.min(pos, count - 1));
        scrollingOffset -= (currentItem - pos) * itemHeight;
        if (pos == 0 && scrollingOffset > itemHeight / 2) {
            scrollingOffset = itemHeight / 2;
        }
        if (pos == count - 1 && scrollingOffset < -itemHeight / 2) {
            scrollingOffset = -itemHeight / 2;
        }
        if (pos != currentItem) {
            currentItem = pos;
        }
        invalidate();
    }

    /**
     * 滚到最近的整项，完成后通知滚动结束.
     */
    private void justify() {
        int itemHeight = getItemHeight();
        int offset = scrollingOffset;
        int distance = -offset;
        // Rounds to the nearer row: with 40 px rows an offset of 25 passes half a row, so 15 px
        // more are scrolled and doScroll then moves to the previous item; at either end, with no
        // neighbor, the content returns to the current row.
        if (offset > itemHeight / 2 && currentItem > 0) {
            distance = itemHeight - offset;
        } else if (offset < -itemHeight / 2 && currentItem < getItemCount() - 1) {
            distance = -itemHeight - offset;
        }
        // With nothing to move, listeners are told at once instead of waiting for the scroller.
        if (distance == 0) {
            finishScrolling();
        } else {
            startScroller(distance);
        }
    }

    /**
     * 动画滚动distance像素，结束时滚动即完成.
     */
    private void startScroller(int distance) {
        scroller.forceFinished(true);
        // Starting from y 0 with lastScrollY reset makes computeScroll apply only this animation's
        // deltas; justifying marks it as the last motion before the scroll finishes.
        lastScrollY = 0;
        justifying = true;
        scroller.startScroll(0, 0, 0, distance, SCROLL_DURATION);
        invalidate();
    }

    @Override
    public void computeScroll() {
        if (!scroller.computeScrollOffset()) {
            return;
        }
        int y = scroller.getCurrY();
        // The scroller reports absolute positions, so only the change since the last frame is
        // passed to doScroll.
        int delta = y - lastScrollY;
        lastScrollY = y;
        if (delta != 0) {
            doScroll(delta);
        }
        // Each frame schedules another until the scroller stops; then an animation begun by
        // startScroller completes the scroll directly.
        if (!scroller.isFinished()) {
            invalidate();
        } else if (justifying) {
            justifying = false;
            finishScrolling();
        } else {
            // 快速滑动停下后再归位
            justify();
        }
    }

    private void startScrolling() {
        // The flag makes the started and finished callbacks fire once per scroll, however many
        // drag or fling events arrive.
        if (!isScrollingPerformed) {
            isScrollingPerformed = true;
            for (OnWheelScrollListener listener : scrollingListeners) {
                listener.onScrollingStarted(this);
            }
        }
    }

    private void finishScrolling() {
        if (isScrollingPerformed) {
            isScrollingPerformed = false;
            for (OnWheelScrollListener listener : scrollingListeners) {
                listener.onScrollingFinished(this);
            }
        }
        invalidate();
    }
}
