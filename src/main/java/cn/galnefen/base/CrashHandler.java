/*
 * Installs itself as the process-wide default handler for uncaught exceptions and keeps the
 * handler that was default before. On a crash it first builds a text report (time, app version
 * when a context is available, device build fields, thread name and stack trace), writes it to a
 * new file named after the crash time, then passes the same thread and exception to the previous
 * handler. The one instance comes from the synchronized getInstance; nothing is captured until
 * init has run.
 */
package cn.galnefen.base;

import android.content.Context;
import android.os.Build;

import cn.galnefen.library.CommonUtil;
import cn.galnefen.library.FileUtils;
import cn.galnefen.library.LogUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 崩溃日志：未捕获的异常写入 FileUtils.CRASH_PATH 下的一个文件，下次进入主界面时由 CrashInfoUtils 上传，
 * 然后交给原来的处理器
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
    private static final String TAG = CrashHandler.class.getSimpleName();

    private static CrashHandler instance;

    /**
     * The handler that was default when init ran; if it was null, nothing else happens after the
     * report is saved.
     */
    private Thread.UncaughtExceptionHandler defaultHandler;

    private CrashHandler() {
    }

    public static synchronized CrashHandler getInstance() {
        if (instance == null) {
            instance = new CrashHandler();
        }
        return instance;
    }

    /**
     * 注册为默认的未捕获异常处理器，保留原来的处理器
     */
    public void init() {
        Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
        // A second init must not make this handler its own previous one.
        if (current != this) {
            defaultHandler = current;
        }
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        // The report is written before delegating, since the previous handler may end the process
        // and leave no chance to write afterwards.
        saveCrashInfo(thread, ex);
        if (defaultHandler != null) {
            defaultHandler.uncaughtException(thread, ex);
        }
    }

    /**
     * 保存崩溃信息到文件，返回文件，失败时返回 null
     */
    private File saveCrashInfo(Thread thread, Throwable ex) {
        // When getContext returns null, the version lines are left out and the rest of the report
        // is still written.
        Context context = AppController.getContext();
        Date now = new Date();
        StringWriter writer = new StringWriter();
        PrintWriter printWriter = new PrintWriter(writer);
        printWriter.println("time=" + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(now));
        if (context != null) {
            printWriter.println("versionName=" + CommonUtil.getVersionName(context));
            printWriter.println("versionCode=" + CommonUtil.getVersionCode(context));
        }
        printWriter.println("brand=" + Build.MANUFACTURER);
        printWriter.println("model=" + Build.MODEL);
        printWriter.println("release=" + Build.VERSION.RELEASE);
        printWriter.println("sdk=" + Build.VERSION.SDK_INT);
        printWriter.println("thread=" + thread.getName());
        ex.printStackTrace(printWriter);
        // Closing the PrintWriter flushes it into the StringWriter before the text is read.
        printWriter.close();

        File dir = new File(FileUtils.CRASH_PATH);
        // The name has the form crash-yyyyMMdd-HHmmss-<epoch millis>.log; the millisecond part
        // keeps two crashes in the same second in separate files.
        File file = new File(dir, "crash-" + new SimpleDateFormat("yyyyMMdd-HHmmss", Locale.getDefault()).format(now)
                + "-" + now.getTime() + ".log");
        FileOutputStream fos = null;
        try {
            // The result of mkdirs is not checked; if the directory is missing, the
            // FileOutputStream constructor throws and null is returned.
            dir.mkdirs();
            fos = new FileOutputStream(file);
            // Encoded as UTF-8 so non-ASCII messages keep their text whatever the platform's
            // default charset is.
            fos.write(writer.toString().getBytes("UTF-8"));
            return file;
        } catch (Exception e) {
            LogUtils.e(TAG, "saveCrashInfo " + e.getMessage());
            return null;
        } finally {
            // A failed close is ignored; the file has already been chosen as the return value.
            if (fos != null) {
                try {
                    fos.close();
                } catch (Exception ignored) {
                }
            }
        }
    }
}
