/*
 * Callback pair for showing a dialog with a message and cancelling it.
 */
package cn.galnefen.listener;

public interface CommonDialogListener {
    void show(String msg);
    void cancel();
}
