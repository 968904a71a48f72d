/*
 * Callback that reports a focus change as a boxed Boolean hasFocus.
 */
package cn.galnefen.listener;

public interface OnEditFocusChangeListener {
    void onFocusChange(Boolean hasFocus);
}
