package cn.galnefen.judian.modular.realname;

/**
 * Callback for a selected item, giving its position and display text.
 */
public interface ActivityContain {
    void onItemSelect(int pos ,String content);
}
