/*
 * Declares a single callback that receives a Boolean delete flag.
 */
package cn.galnefen.judian.view.interfaces;

public interface OnDialogueClickListener {
    public void callback(Boolean isDelete);
}
