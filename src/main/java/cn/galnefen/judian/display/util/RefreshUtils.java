/*
 * Holds one shared static Boolean, isFresh, that starts false and can be read or set from any
 * code.
 */
package cn.galnefen.judian.display.util;

/**
 * Description: // 刷新
 */

public class RefreshUtils {
    public static Boolean isFresh = false;
    private static String TAG = RefreshUtils.class.getSimpleName();

}
