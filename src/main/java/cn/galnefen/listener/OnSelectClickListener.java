/*
 * Callback that receives the int position of a selected index.
 */
package cn.galnefen.listener;

public interface OnSelectClickListener {
    void selectIndex(int position);
}
