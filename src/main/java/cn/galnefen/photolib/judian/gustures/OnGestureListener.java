/*
 * Callbacks a gesture detector uses to report drags with their event, flings with start and
 * velocity, and pinch scales around a focus point.
 */
package cn.galnefen.photolib.judian.gustures;

import android.view.MotionEvent;

import cn.galnefen.photolib.judian.JudianLint;

public interface OnGestureListener {
    @JudianLint
    void onDrag(float dx, float dy, MotionEvent event);
    void onFling(float startX, float startY, float velocityX,
                 float velocityY);
    void onScale(float scaleFactor, float focusX, float focusY);
}
