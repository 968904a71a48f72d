package cn.galnefen.listener;

/**
 * Delivers new content, as a string, for the receiver to redraw.
 */
public interface RefreshHtmlListener {
    void refresh(String content);
}
