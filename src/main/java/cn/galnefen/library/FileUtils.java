/*
 * Holds the app's external cache paths and small file helpers. Each path is built when the class
 * first loads, from AppController.getInstance().getExternalCacheDir() plus a fixed judian
 * subfolder, so the AppController instance must exist by then. The init methods create the image
 * and screenshot folders, and byteToFile and fileToBytes move whole files to and from byte arrays.
 */
package cn.galnefen.library;

import android.os.Environment;

import cn.galnefen.base.AppController;
import java.io.ByteArrayOutputStream;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class FileUtils {
    private static final String TAG = FileUtils.class.getSimpleName();
    public static String SAVEPATH =  AppController.getInstance().getExternalCacheDir()+"/judian/image/";

    public static String CACHE_PATH = AppController.getInstance().getExternalCacheDir()+"/judian/cache/";

    public static String OKHTTP_CACHE_PATH = AppController.getInstance().getExternalCacheDir()+"/judian/okhttp/cache/";

    public static String SCREENSHOTPATH = AppController.getInstance().getExternalCacheDir() + "/judian/screenshot/";

    public static String CRASH_PATH = AppController.getInstance().getExternalCacheDir() + "/judian/crashInfo/";

    /**
     * 初始化路径
     */
    public static void initImageDir() {

        // Only runs when external storage is mounted; otherwise it just logs.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {

            LogUtils.d(TAG, "initImageDir ");
            File destDir = new File(SAVEPATH);
            if (!destDir.exists()) {
              // mkdirs also creates any missing parent folders, and its result is only logged.
              boolean created = destDir.mkdirs();
                LogUtils.d(TAG, "initImageDir "+created);
            }

        } else {
            LogUtils.d(TAG, "initImageDir false");
        }
    }
    /*
    初始化截图路径
     */
    public static void initImageShot() {
        // Same steps as initImageDir, for the screenshot folder; the cache, okhttp and crash
        // folders are not created in this class.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {

            LogUtils.d(TAG, "initImageDir ");
            File destDir = new File(SCREENSHOTPATH);
            if (!destDir.exists()) {
                boolean created = destDir.mkdirs();
                LogUtils.d(TAG, "initImageDir "+created);
            }

        } else {
            LogUtils.d(TAG, "initImageDir false");
        }
    }

    public static void byteToFile(byte[] fileByte, String filePath) throws IOException {
        OutputStream os = null;
        try {
            // Without the append flag, an existing file is truncated and replaced; exceptions
            // reach the caller, and the finally block closes the stream.
            os = new FileOutputStream(new File(filePath));
            os.write(fileByte);
            os.flush();
        } finally {
            if(os != null){
                os.close();
            }
        }
    }

    public static byte[] fileToBytes(File file){
        FileInputStream fis = null;
        byte[] buffer = null;
        try {
            fis = new FileInputStream(file);
            // Reads in 16 KB chunks; an empty file gives a zero-length array, while a missing or
            // unreadable file gives null.
            ByteArrayOutputStream bos = new ByteArrayOutputStream(1024 * 16);
            byte[] b = new byte[1024 * 16];
            int n;

            while((n = fis.read(b)) != -1){
                bos.write(b, 0, n);
            }
            fis.close();
            bos.close();
            buffer = bos.toByteArray();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            LogUtils.d(TAG, "getDownloadImageData fileToBytes 1"+e);
        } catch (IOException e) {
            e.printStackTrace();
            LogUtils.d(TAG, "getDownloadImageData fileToBytes 2"+e);
        }
        return buffer;
    }

}
