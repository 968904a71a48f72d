/*
 * Debug-log wrapper; String.valueOf passes a null message on as the text "null".
 */
package cn.galnefen.photolib.judian.utils;

import android.util.Log;

/**
 * 图像库的日志工具
 */
public class LogLib {

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }
}
