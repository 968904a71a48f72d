/*
 * Callback contract for reporting a chosen item by its integer id and display name.
 */
package cn.galnefen.judian.modular.realname;

public interface ActivityContain {
    void onItemSelect(int id ,String name);
}
