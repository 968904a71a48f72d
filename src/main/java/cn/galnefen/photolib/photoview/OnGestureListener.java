/*
 * Declares callbacks for drag deltas with their motion event, fling start points with velocities,
 * and scale factors around a focus point.
 */
package cn.galnefen.photolib.photoview;

import android.view.MotionEvent;

import cn.galnefen.photolib.judian.JudianLint;

/**
 * Callback for drag, fling and scale gestures
 */
@Deprecated
public interface OnGestureListener {

    @JudianLint
    void onDrag(float dx, float dy, MotionEvent gestureEvent);

    void onFling(float startX, float startY, float velocityX,
                 float velocityY);

    void onScale(float scaleFactor, float focusX, float focusY);

}
