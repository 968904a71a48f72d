/*
 * Holds the Intent extra key names for a web view's URL and title.
 */
package cn.galnefen.library;

public class WebViewUtils {
    // 与设置Title相关
    public static final String EXTRA_URL = "web_view_extra_url";
    public static final String EXTRA_TITLE = "web_view_extra_title";
}
