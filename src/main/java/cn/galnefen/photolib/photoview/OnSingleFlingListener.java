/*
 * Receives one fling's two motion events and velocities, returning a boolean.
 */
package cn.galnefen.photolib.photoview;

import android.view.MotionEvent;

public interface OnSingleFlingListener {

    boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY);

}
