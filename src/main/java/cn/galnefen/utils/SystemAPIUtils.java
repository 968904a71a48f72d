package cn.galnefen.utils;

import android.os.Build;

/**
 * 系统版本工具
 */
public class SystemAPIUtils {

    /**
     * API level of the running system.
     */
    public static int getApiLev() {
        return Build.VERSION.SDK_INT;
    }
}
