/*
 * Callback pair for the confirm and cancel choices of a dialog.
 */
package cn.galnefen.listener;

public interface OnCommonDialogListener {
    void selectSure();
    void selectCancel();
}
