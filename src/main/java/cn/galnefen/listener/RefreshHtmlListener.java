package cn.galnefen.listener;

/**
 * Delivers the path of a saved HTML image for the receiver to show.
 */
public interface RefreshHtmlListener {
    void refresh(String htmlPath);
}
