/*
 * Follows one finger through down, move, up and cancel. A down starts a new VelocityTracker and
 * records the position. Moves then build up an offset until the slop is passed, and from then on
 * each step goes to onDrag. An up measures the speed and reports a fling when it is fast enough.
 * The finger followed is the one at JudianGestureDetector's static pointer index at the time of
 * each event.
 */
package cn.galnefen.photolib.judian.gustures;

import android.content.Context;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;

/**
 * Turns the pointer tracked by JudianGestureDetector (mActivePointerIndex) into drag and fling
 * callbacks. A drag starts once the pointer has moved past the touch slop; from then on every move
 * is reported with its offset since the previous event.
 */
public class CustomGestureDetector {

    protected float mLastTouchX;
    protected float mLastTouchY;

    private final float mTouchSlop;
    private final float mMinimumVelocity;
    private VelocityTracker mVelocityTracker;
    private boolean mIsDragging;
    private OnGestureListener mListener;

    public CustomGestureDetector(Context context, OnGestureListener listener) {
        ViewConfiguration configuration = ViewConfiguration.get(context);
        mTouchSlop = configuration.getScaledTouchSlop();
        mMinimumVelocity = configuration.getScaledMinimumFlingVelocity();
        mListener = listener;
    }

    /**
     * 活动手指的坐标；索引无效时退回第一个手指
     */
    private float getActiveX(MotionEvent ev) {
        int index = JudianGestureDetector.mActivePointerIndex;
        // Falls back when the index is stale after a finger lifts; for example, index 1 with only
        // one pointer left falls back to getX() of pointer 0.
        return index >= 0 && index < ev.getPointerCount() ? ev.getX(index) : ev.getX();
    }

    private float getActiveY(MotionEvent ev) {
        int index = JudianGestureDetector.mActivePointerIndex;
        return index >= 0 && index < ev.getPointerCount() ? ev.getY(index) : ev.getY();
    }

    public boolean onTouchEvent(MotionEvent ev) {
        // Masking drops the pointer index bits, and ACTION_POINTER_DOWN and ACTION_POINTER_UP
        // match no case, so they are ignored.
        switch (ev.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                mVelocityTracker = VelocityTracker.obtain();
                mVelocityTracker.addMovement(ev);
                mLastTouchX = getActiveX(ev);
                mLastTouchY = getActiveY(ev);
                // Each new gesture has to pass the slop again.
                mIsDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                final float x = getActiveX(ev);
                final float y = getActiveY(ev);
                final float dx = x - mLastTouchX;
                final float dy = y - mLastTouchY;
                if (!mIsDragging) {
                    // Until dragging starts the last touch point isn't moved, so dx and dy measure
                    // the distance from the down point. For example, with a slop of 24 px a move
                    // of (15, 20) crosses it, since the distance is 25.
                    mIsDragging = Math.sqrt(dx * dx + dy * dy) >= mTouchSlop;
                }
                if (mIsDragging) {
                    // The first drag reported carries the whole distance from the down point, not
                    // only the last step.
                    mListener.onDrag(dx, dy, ev);
                    // Updated only while dragging, so the offsets after the first drag are single
                    // steps.
                    mLastTouchX = x;
                    mLastTouchY = y;
                    if (mVelocityTracker != null) {
                        // Only drag moves are added, so the velocity ignores the motion before the
                        // slop was passed.
                        mVelocityTracker.addMovement(ev);
                    }
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                // A cancel drops the velocity tracker but leaves mIsDragging set until the next
                // down.
                recycleVelocityTracker();
                break;
            case MotionEvent.ACTION_UP:
                if (mIsDragging && mVelocityTracker != null) {
                    mLastTouchX = getActiveX(ev);
                    mLastTouchY = getActiveY(ev);
                    mVelocityTracker.addMovement(ev);
                    // 1000 gives the velocity in pixels per second.
                    mVelocityTracker.computeCurrentVelocity(1000);
                    final float vX = mVelocityTracker.getXVelocity();
                    final float vY = mVelocityTracker.getYVelocity();
                    // A fling needs either axis to reach the system's minimum fling speed, and the
                    // velocities are negated before they are reported.
                    if (Math.max(Math.abs(vX), Math.abs(vY)) >= mMinimumVelocity) {
                        mListener.onFling(mLastTouchX, mLastTouchY, -vX, -vY);
                    }
                }
                recycleVelocityTracker();
                break;
        }
        // Returns true for every event, whichever branch ran.
        return true;
    }

    private void recycleVelocityTracker() {
        if (mVelocityTracker != null) {
            mVelocityTracker.recycle();
            mVelocityTracker = null;
        }
    }
}
