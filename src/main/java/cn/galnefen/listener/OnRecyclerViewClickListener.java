/*
 * Callback that receives the int position of a clicked item.
 */
package cn.galnefen.listener;

public interface OnRecyclerViewClickListener {
    void onItemClick(int position);
}
