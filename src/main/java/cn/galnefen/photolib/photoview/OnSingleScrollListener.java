/*
 * Receives one scroll's two motion events and distances, returning a boolean.
 */
package cn.galnefen.photolib.photoview;

import android.view.MotionEvent;

public interface OnSingleScrollListener {

    boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY);

}
