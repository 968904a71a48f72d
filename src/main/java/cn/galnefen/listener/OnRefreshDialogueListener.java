/*
 * Callback that passes a Boolean isRefresh to the receiver's refreshDialogue.
 */
package cn.galnefen.listener;

public interface OnRefreshDialogueListener {
    void refreshDialogue(Boolean isRefresh);
}
