/*
 * Single no-argument callback asking the listener to show an edit dialog.
 */
package cn.galnefen.photolib.judian.listener;

public interface OnShowEditDialogListener {
    void showOnEditDialog();
}
