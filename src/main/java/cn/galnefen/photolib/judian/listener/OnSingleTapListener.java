/*
 * Single no-argument callback fired on a single tap.
 */
package cn.galnefen.photolib.judian.listener;

public interface OnSingleTapListener {

    void onSingleTap();
}
