/*
 * Downloads the app's release APK in the background, shows its progress in a custom notification,
 * and opens the system installer once the file passes a package-name and signature check.
 * onStartCommand builds the notification and a handler on the current thread's looper, then
 * downFile starts a worker thread. The worker never touches the notification itself; it posts
 * codes to UpdateHandler: 1 cancels and stops, 2 installs and stops, 3 redraws progress, and 4
 * cancels after a failure. downloadPercent is shared between the two: the worker writes it and the
 * handler reads it.
 */
package cn.galnefen.base;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.NotificationCompat;
import android.widget.RemoteViews;

import cn.galnefen.commonlib.R;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;

public class UpdateAppService extends Service {

    /**
     * The base comes from the "judian.server" system property, with a built-in default, and is
     * read once when the class is loaded; the APK path is then appended.
     */
    private static final String url = System.getProperty("judian.server", "http://www.imaging-app.example") + "/app/app-release.apk";
    private NotificationManager nm;
    private NotificationCompat.Builder builder;
    private RemoteViews views;
    private static final String TAG = UpdateAppService.class.getSimpleName();
    private File tempFile = null;
    /**
     * When true, the read loop stops after the current buffer and the partial file is deleted.
     */
    private boolean cancelUpdate = false;// 是否取消下载进度条，默认false
    private UpdateHandler myHandler;
    /**
     * Last percentage sent to the notification; it throttles the updates and is the value that
     * case 3 draws.
     */
    private int downloadPercent = 0;//记录目前已下载了多少
    /**
     * A fixed id, so each notify replaces the same notification and each cancel removes it.
     */
    private int notificationId = 1234;
    private String ticker;
    private String version = "";

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        nm = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);

        Intent intentNext = new Intent(this, AppController.class);
        PendingIntent contentIntent = PendingIntent.getActivity(this, 0, intentNext, 0);

        views = new RemoteViews(getPackageName(), R.layout.custom_notification_layout);
        if (intent != null) {
            // The version becomes part of the file name; if the extra is missing, the string join
            // writes "null", giving "judiannull.apk".
            version = intent.getStringExtra("version");
        }
        builder = new NotificationCompat.Builder(this);
        ticker = "示例应用  更新";
        builder
                .setAutoCancel(false)
                // 设置是否点击自动消除
                .setDefaults(NotificationCompat.DEFAULT_ALL)
                .setWhen(System.currentTimeMillis())
                .setSmallIcon(R.mipmap.app_launcher)
                .setTicker(ticker)
                .setContentTitle("")
                .setContentText("")
                .setDefaults(NotificationCompat.DEFAULT_LIGHTS)
                .setContentIntent(contentIntent)
                .setContent(views)
                .setContentInfo("");
        nm.notify(notificationId, builder.build());

        // onStartCommand runs on the main thread, so every handler message is processed there and
        // not on the download thread.
        myHandler = new UpdateHandler(Looper.myLooper(), this);
        // Draws the notification at 0%; case 3 reads downloadPercent, not msg.obj.
        Message message = myHandler.obtainMessage(3, 0);
        myHandler.sendMessage(message);

        // The intent is null when the system restarts the service without one; then code 1 removes
        // the notification and stops the service without downloading.
        if (intent != null) {
            builder.setTicker(ticker);
            downFile();
        } else {
            message = myHandler.obtainMessage(1, 0);
            myHandler.sendMessage(message);
        }
        return super.onStartCommand(intent, START_FLAG_REDELIVERY, startId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * 开启线程下载
     */
    private void downFile() {
        new Thread() {
            public void run() {
                try {
                    URL url = new URL(UpdateAppService.url);
                    HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                    connection.connect();
                    InputStream is = connection.getInputStream();
                    // Used as the denominator of the percentage below.
                    long length = connection.getContentLength();
                    if (is != null) {

                        // Keeps the download in the app's external cache directory, and creates
                        // the folder on the first run.
                        File rootFile = new File(AppController.getInstance().getExternalCacheDir() + "/judian/");
                        if (!rootFile.exists()
                                && !rootFile.isDirectory()) {
                            rootFile.mkdir();
                        }
                        tempFile = new File(AppController.getInstance().getExternalCacheDir() + "/judian/" + "judian" + version + ".apk");
                        if (tempFile.exists()) {
                            tempFile.delete();
                        } else {
                            tempFile.createNewFile();
                        }
                        BufferedInputStream bis = new BufferedInputStream(is);
                        FileOutputStream fos = new FileOutputStream(tempFile);
                        BufferedOutputStream bos = new BufferedOutputStream(fos);
                        long count = 0;
                        int percent = 0;
                        byte[] buffer = new byte[1024 * 16];
                        int len;
                        // read runs before the cancel flag is checked, so one more buffer may be
                        // read after a cancel.
                        while ((len = bis.read(buffer)) != -1 && !cancelUpdate) {
                            bos.write(buffer, 0, len);
                            count += len;
                            // For example, 524288 of 2097152 bytes gives (int)(0.25 * 100) = 25.
                            percent = (int) (((double) count / length) * 100);
                            //每下载5%通知栏更新一次
                            if ((percent - downloadPercent) >= 5) {
                                downloadPercent = percent;
                                Message message = myHandler.obtainMessage(3, percent);
                                myHandler.sendMessage(message);
                            }
                        }
                        bos.flush();
                        bos.close();
                        fos.flush();
                        fos.close();
                        is.close();
                        bis.close();
                        connection.disconnect();
                    }
                    // The file is installed only if it was not cancelled and hasSameSignature
                    // passes; otherwise it is deleted, and a failed check also sends code 4.
                    if (!cancelUpdate) {
                        if (hasSameSignature(tempFile)) {
                            // 更新完成
                            Message message = myHandler.obtainMessage(2, tempFile);
                            myHandler.sendMessage(message);
                        } else {// 安装包与当前应用签名不一致，删除文件
                            tempFile.delete();
                            Message message = myHandler.obtainMessage(4, "下载更新文件失败");
                            myHandler.sendMessage(message);
                        }
                    } else {// 已取消，删除文件
                        tempFile.delete();
                    }

                } catch (IOException e) {
                    Message message = myHandler.obtainMessage(4, "下载更新文件失败");
                    myHandler.sendMessage(message);
                } catch (Exception e) {
                    Message message = myHandler.obtainMessage(4, "下载更新文件失败");
                    myHandler.sendMessage(message);
                }
            }
        }.start();
    }

    // 校验下载的apk与当前应用包名、签名一致
    private boolean hasSameSignature(File file) {
        PackageManager pm = getPackageManager();
        PackageInfo archive = pm.getPackageArchiveInfo(file.getAbsolutePath(), PackageManager.GET_SIGNATURES);
        if (archive == null || archive.signatures == null || archive.signatures.length == 0
                || !getPackageName().equals(archive.packageName)) {
            return false;
        }
        try {
            PackageInfo installed = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            return Arrays.equals(installed.signatures, archive.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    // 下载完成后自动安装新的apk
    private void install(File file, Context context) {
        // FLAG_ACTIVITY_NEW_TASK is required because the activity is started from a service
        // context, not from an activity.
        Intent installIntent = new Intent(Intent.ACTION_VIEW);
        installIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        installIntent.setAction(Intent.ACTION_VIEW);
        installIntent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        context.startActivity(installIntent);

    }

    // 内部类，用来刷新图标，和更新进度条的显示
    class UpdateHandler extends Handler {

        private Context context;

        /**
         * Bound to the looper given in onStartCommand, so handleMessage runs on that thread.
         */
        public UpdateHandler(Looper looper, Context context) {
            super(looper);
            this.context = context;
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg != null) {
                switch (msg.what) {
                    // Resets the progress, removes the notification and ends the service without
                    // installing.
                    case 1:
                        downloadPercent = 0;
                        nm.cancel(notificationId);
                        stopSelf();
                        break;
                    case 2:
                        // The progress is reset before installing; msg.obj must be the downloaded
                        // File.
                        downloadPercent = 0;
                        nm.cancel(notificationId);
                        install((File) msg.obj, context);
                        stopSelf();
                        break;
                    case 3:
                        // Redraws the notification's title, "已下载N%" text and a 0 to 100 progress
                        // bar, then notifies under the same id so it replaces the old one.
                        views.setTextViewText(R.id.download_title, ticker);
                        views.setTextViewText(R.id.tvProcess, "已下载" + downloadPercent + "%");
                        views.setProgressBar(R.id.pbDownload, 100, downloadPercent, false);
                        builder.setContent(views);
                        nm.notify(notificationId, builder.build());
                        break;
                    case 4:

                        // Only removes the notification; the failure text sent in msg.obj is not
                        // displayed here.
                        nm.cancel(notificationId);
                    default:
                        break;
                }
            }
        }
    }
}
