/*
 * Wraps Log.d and Log.e; String.valueOf passes a null message on as the text "null".
 */
package cn.galnefen.library;

import android.util.Log;

/**
 * 日志工具
 */
public class LogUtils {

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
