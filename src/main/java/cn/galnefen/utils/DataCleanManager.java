/*
 * Empties the app's cache, external cache, files, databases and shared_prefs folders, leaving the
 * folders themselves in place.
 */
package cn.galnefen.utils;

import android.content.Context;

import java.io.File;

/**
 * 清除本应用的数据：缓存、数据库、SharedPreferences、files 和外部缓存
 */
public class DataCleanManager {

    public static void cleanApplicationData(Context context) {
        deleteChildren(context.getCacheDir());
        deleteChildren(context.getExternalCacheDir());
        deleteChildren(context.getFilesDir());
        // databases and shared_prefs are reached as siblings of the files folder under the app's
        // data folder.
        File dataDir = context.getFilesDir().getParentFile();
        deleteChildren(new File(dataDir, "databases"));
        deleteChildren(new File(dataDir, "shared_prefs"));
    }

    /**
     * Deletes what the folder holds and keeps the folder itself.
     */
    private static void deleteChildren(File dir) {
        if (dir == null || !dir.isDirectory()) {
            return;
        }
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                // Subfolders are emptied first because File.delete removes only empty folders.
                deleteChildren(file);
            }
            file.delete();
        }
    }
}
