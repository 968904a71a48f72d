/*
 * Callback the selection adapters invoke with the tapped row's integer id and name.
 */
package cn.galnefen.judian.modular.realname;

public interface OnItemClickListener {
    void onItemClick(int id, String name);
}
