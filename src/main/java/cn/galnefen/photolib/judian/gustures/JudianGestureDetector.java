/*
 * Sends touch events both to a platform ScaleGestureDetector and to the parent
 * CustomGestureDetector, and passes pinch scale factors on to the OnGestureListener. onTouchEvent
 * first records in the shared static PhotoViewAttacher.doubleTouch whether a second finger went
 * down. It then feeds multi-finger events to the scale detector, and processTouchEvent tracks the
 * active pointer before handing the event to the parent. The active pointer's index is published
 * in a static field, so every instance and any other reader share one value.
 */
package cn.galnefen.photolib.judian.gustures;

import android.content.Context;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import cn.galnefen.photolib.judian.Constant;
import cn.galnefen.photolib.judian.JudianLint;
import cn.galnefen.photolib.photoview.PhotoViewAttacher;
import cn.galnefen.photolib.photoview.Util;

@JudianLint
public class JudianGestureDetector extends CustomGestureDetector {

    private static final String TAG = JudianGestureDetector.class.getSimpleName();
    private static final int INVALID_POINTER_ID = -1;

    private final ScaleGestureDetector mDetector;
    private int mActivePointerId = INVALID_POINTER_ID;
    /**
     * Static, so it is shared across all detectors and holds the index from the most recent event
     * seen by any of them; it becomes -1 when findPointerIndex cannot find the tracked pointer in
     * that event.
     */
    public static int mActivePointerIndex = 0;

    private OnGestureListener mListener;

    public boolean isScaling() {
        return mDetector.isInProgress();
    }

    public JudianGestureDetector(Context context, OnGestureListener listener) {
        super(context,listener);
        mListener = listener;
        // The scale listener returns true from onScaleBegin, so the platform detector keeps
        // sending onScale for the whole pinch; onScaleEnd needs no cleanup.
        ScaleGestureDetector.OnScaleGestureListener scaleListener = new ScaleGestureDetector.OnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float scaleFactor = detector.getScaleFactor();

                // A degenerate span can yield NaN or infinity, and forwarding that would corrupt
                // the caller's zoom; returning false makes the platform detector keep accumulating
                // from the previous span instead.
                if (Float.isNaN(scaleFactor) || Float.isInfinite(scaleFactor))
                    return false;
                mListener.onScale(scaleFactor, detector.getFocusX(),
                        detector.getFocusY());
                return true;
            }

            @Override
            public boolean onScaleBegin(ScaleGestureDetector detector) {
                return true;
            }

            @Override
            public void onScaleEnd(ScaleGestureDetector detector) {
            }
        };

        mDetector = new ScaleGestureDetector(context, scaleListener);
    }

    @Override
    @JudianLint
    public boolean onTouchEvent(MotionEvent ev) {

        // Compares the raw action, not the masked one, so ACTION_POINTER_2_DOWN matches only when
        // the second pointer (index 1) goes down; DOWN and UP clear the flag at the start and end
        // of each gesture.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                PhotoViewAttacher.doubleTouch=false;
                break;
            case MotionEvent.ACTION_UP:
                PhotoViewAttacher.doubleTouch=false;
                break;
            case MotionEvent.ACTION_POINTER_2_DOWN:
                PhotoViewAttacher.doubleTouch=true;
                break;
        }

        boolean result = true;
        try{
            // Only events with more pointers than Constant.SINGLE_TOUCH reach the scale detector,
            // so single-finger drags never start a pinch.
            if(ev.getPointerCount()>Constant.SINGLE_TOUCH){
                Constant.isSingleTouch = true;
                mDetector.onTouchEvent(ev);
            }else if(Constant.isSingleTouch&&ev.getPointerCount()>Constant.SINGLE_TOUCH){
                mDetector.onTouchEvent(ev);
            }
            // Runs even when the scale detector fed on this event, so pointer tracking and the
            // parent's drag and fling handling see every event; an IllegalArgumentException here
            // leaves result at its default of true.
            result = processTouchEvent(ev);
        }catch (IllegalArgumentException exception){

        }
        return result;
    }


    @JudianLint
    private boolean processTouchEvent(MotionEvent ev) {
        boolean result = true;
        final int action = ev.getAction();

        // Masking the action makes ACTION_POINTER_UP match whichever pointer index lifted, not
        // just the first.
        switch (action & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                mActivePointerId = ev.getPointerId(0);
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                mActivePointerId = INVALID_POINTER_ID;
                break;
            case MotionEvent.ACTION_POINTER_UP:
                final int pointerIndex = Util.getPointerIndex(ev.getAction());
                final int pointerId = ev.getPointerId(pointerIndex);
                // When the tracked finger lifts, the other of the first two pointers takes over,
                // and the last touch point is moved to it so the next drag delta does not jump;
                // for example, if pointer index 0 lifts, index 1 becomes active.
                if (pointerId == mActivePointerId) {
                    // The active pointer went up; switch to the other one
                    final int newPointerIndex = pointerIndex == 0 ? 1 : 0;
                    mActivePointerId = ev.getPointerId(newPointerIndex);
                    mLastTouchX = ev.getX(newPointerIndex);
                    mLastTouchY = ev.getY(newPointerIndex);
                }
                break;
        }
        // With no tracked pointer, this falls back to pointer id 0.
        mActivePointerIndex = ev
                .findPointerIndex(mActivePointerId != INVALID_POINTER_ID ? mActivePointerId
                        : 0);

        // The parent is always called, whatever happened above; an IllegalArgumentException from
        // it is swallowed and the method returns true.
        try{
            result= super.onTouchEvent(ev);
        }catch (IllegalArgumentException e){

        }
        return result;
    }
}
