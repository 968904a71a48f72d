/*
 * Reports the free bytes on external storage, taken from the file system of its root directory, or
 * 0 when the storage isn't mounted.
 */
package cn.galnefen.utils;

import android.os.Environment;
import android.os.StatFs;

import java.io.File;

/**
 * 存储空间
 */
public class StorageUtil {

    /**
     * 外部存储的可用空间，单位字节；外部存储不可用时为 0
     */
    public static long getAvailableExternalMemorySize() {
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return 0;
        }
        File path = Environment.getExternalStorageDirectory();
        StatFs stat = new StatFs(path.getPath());
        // Both factors are long, so the product is computed in long.
        return stat.getAvailableBlocksLong() * stat.getBlockSizeLong();
    }
}
