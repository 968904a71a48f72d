/*
 * Reads total RAM from ActivityManager and formats it as whole gigabytes.
 */
package cn.galnefen.utils;

import android.app.ActivityManager;
import android.content.Context;

/**
 * 手机内存信息.
 */
public class MemoryUtils {

    /**
     * 手机总内存，取整到GB，如"3GB"；不足1GB为"0GB".
     */
    public static String getTotalMemory(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        activityManager.getMemoryInfo(memoryInfo);
        // Long division rounds down, so 3.8 GiB of totalMem gives "3GB"; the divisor is 1024³
        // bytes.
        return memoryInfo.totalMem / (1024L * 1024 * 1024) + "GB";
    }
}
