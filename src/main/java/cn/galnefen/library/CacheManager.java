/*
 * Cache helpers: a timestamp three days back, deletion of the image save folder, and free external
 * storage checks against 500 and 100 MB thresholds.
 */
package cn.galnefen.library;

import cn.galnefen.utils.StorageUtil;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/*
Description:软件缓存
 */
public class CacheManager {



    //获取当前时间三天前时间.
    public static String getThreeDaysAgo() {
        // Three days back is now minus 259200000 ms, which is 3 × 86400000.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // The result is formatted in local time.
        long oldTime = new Date().getTime() - THREE_DAY_MILLIS;
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(oldTime);
        return formatter.format(calendar.getTime());
    }

    /**
     * 定义毫秒数
     */
    public static final long THREE_DAY_MILLIS = 259200000;//三天

    /**
     * 定义毫秒数
     */
    public static final long DAY_MILLIS = 86400000;//1天

   public static void cleanAllCache() {
        // Nothing happens when the folder at FileUtils.SAVEPATH does not exist yet.
        File f = new File(FileUtils.SAVEPATH);
        if (f.exists()) {
            CommonUtil.deleteFolderFile(f.getPath(), true);
        }
    }

    /*
       mb
    */
    public static boolean isLessThanFiveHundred() {
        long size = StorageUtil.getAvailableExternalMemorySize();
        // Integer division floors to whole MiB: 524287999 bytes gives 499, so
        // isLessThanFiveHundred returns true.
        long freeSpace=size/(1024 * 1024);
        return freeSpace < 500;
    }

    /**
     * Same floor-to-MiB check, with a threshold of 100.
     */
    public static boolean isLessThanOneHundred() {
        long size = StorageUtil.getAvailableExternalMemorySize();
        long freeSpace=size/(1024 * 1024);
        return freeSpace < 100;
    }
}
