/*
 * Runs image downloads for queued series as a started Android service, fetching and storing one
 * image at a time. onStartCommand either asks the presenter for a series' image list or pauses a
 * series; the presenter answers through the view callbacks getImages, getImageOssUrl and
 * getImageData. getImages records the unfinished images in the database and memory, queues the
 * series key and starts beginDownloadItem if idle. Each fetched byte array is written or unpacked
 * by SyncThread, and unpackSuccess or the error path records the result and calls
 * beginDownloadItem for the next image. The static downloadStateMap and isThreadBlank are shared
 * state read by this chain.
 */
package cn.galnefen.download;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import okhttp3.ResponseBody;

import cn.galnefen.base.AppController;
import cn.galnefen.datebase.DcmDatabaseManager;
import cn.galnefen.download.entity.DownloadSeries;
import cn.galnefen.download.utils.DownloadUtils;
import cn.galnefen.entity.Dcm;
import cn.galnefen.entity.Image;
import cn.galnefen.image.entity.OssUrlResponse;
import cn.galnefen.library.FileUtils;
import cn.galnefen.library.LogUtils;
import cn.galnefen.listener.DownloadProgressListener;
import cn.galnefen.presenter.contract.ImageListPresenter;
import cn.galnefen.presenter.view.DcmImageListView;
import cn.galnefen.un7z.AndUn7z;
import cn.galnefen.utils.unzip.UnZip;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;

/**
 * Started, unbound service that downloads one image at a time. seriesList is a FIFO of
 * "study:series" keys, and only its head is worked on. Each finished image, or one that could not
 * be stored, calls beginDownloadItem again, which keeps the chain going.
 */
public class DownloadService extends Service implements DcmImageListView {

    private static final String TAG = DownloadService.class.getSimpleName();

    /** 记录series下载状态的变量 */
    public static HashMap<String, Integer> downloadStateMap;

    // token
    public static String TOKEN_TXT = "token";
    // 标识1
    public static String STUDY_UUID = "study_uuid";
    // 标识2
    public static String SERIES_UUID = "series_uuid";
    // 下载线程空闲的标识
    public static Boolean isThreadBlank = true;
    /** 当前下载的Token */
    private static String token;

    private Context mContext;
    private ImageListPresenter presenter;
    /**
     * FIFO of "study:series" keys; beginDownloadItem only ever reads index 0.
     */
    private List<String> seriesList;
    /**
     * Handles of the request in flight, kept so finishCall can cancel whichever path was taken.
     */
    private Call<ResponseBody> call;
    private okhttp3.Call ossCall;
    /**
     * Filled in getImages with images still to download, then looked up by uuid in
     * beginDownloadItem to get the Image for the request.
     */
    private HashMap<String, Image> imageMap;
    /**
     * Passed unchanged as the format argument of every OSS URL request.
     */
    private String type = "raw7z";
    private DownloadProgressListener downloadProgressListener;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Log.d(TAG, "onStartCommand onCreate");
        seriesList = new ArrayList<>();
        imageMap = new HashMap<>();
        downloadStateMap = new HashMap<>();
        // The thread started here has no image set yet, so its run() does no saving. Later saves
        // go through setImage, which calls run() directly on the caller's thread.
        if (!isFirst) {
            syncThread.start();
            isFirst = true;
        }
    }

    /** 同步线程是否已启动的标识 */
    private Boolean isFirst = false;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        LogUtils.d(TAG, "onStartCommand startId=" + startId);
        mContext = AppController.getContext();

        if (intent != null) {

            if (presenter == null) {
                // Created once and reused; the presenter reports back through this class's view
                // callbacks.
                presenter = new ImageListPresenter(mContext, this, downloadProgressListener);
            }

            String handle = intent.getStringExtra(DownloadUtils.HANDLE_LIST);

            // 下载开始
            if (handle.equals(DownloadUtils.START_LIST)) {

                // 1.设置好此时下载状态，追加至末尾

                String token = intent.getStringExtra(TOKEN_TXT);
                String studyUuid = intent.getStringExtra(STUDY_UUID);
                String seriesUuid = intent.getStringExtra(SERIES_UUID);
                // The state is set before the image list arrives, so a PAUSE that arrives
                // meanwhile overwrites it.
                downloadStateMap.put(SeriesDownloadUtils.getSeriesKey(studyUuid, seriesUuid), DownloadUtils.DownloadState.START);

                // 2.获得需要下载的Image列表，并放入内存。
                presenter.getImages(token, studyUuid, seriesUuid);
            } else if (handle.equals(DownloadUtils.PAUSE_LIST)) {
                String studyUuid = intent.getStringExtra(STUDY_UUID);
                String seriesUuid = intent.getStringExtra(SERIES_UUID);
                // List.remove(Object) drops only the first equal key; a series started twice stays
                // queued once more.
                seriesList.remove(SeriesDownloadUtils.getSeriesKey(studyUuid, seriesUuid));
                pauseDownList(studyUuid, seriesUuid);
                downloadStateMap.put(SeriesDownloadUtils.getSeriesKey(studyUuid, seriesUuid), DownloadUtils.DownloadState.PAUSE);

                LogUtils.d(TAG, "unpackSuccess unpackSuccess downloadStateMap PAUSE_LIST" + SeriesDownloadUtils.getSeriesKey(studyUuid, seriesUuid));
                // 取消当前网络请求。
                finishCall();
                // The key is removed before updateThreadBlank and beginDownloadItem, so the chain
                // moves on to the next queued series instead of the paused one.
                EventBus.getDefault().post(new DownloadSeries<>(studyUuid, seriesUuid, DownloadUtils.DownloadState.PAUSE));
                updateThreadBlank();
                beginDownloadItem();
            }
        }
        // With START_STICKY the system may restart the service with a null intent, which the null
        // check above turns into a no-op.
        return Service.START_STICKY;
    }

    private void finishCall() {
        if (call != null) {
            call.cancel();
        }

        if (ossCall != null) {
            ossCall.cancel();
        }
    }

    /**
     * 1.暂停时，将正在下载状态的改为暂停状态。
     * 
     * @param studyUuid
     * @param seriesUuid
     */
    private void pauseDownList(String studyUuid, String seriesUuid) {
        // Moves the series' database rows from the START state to PAUSE, so
        // getNextDownloadImageUid can tell them apart later.
        DcmDatabaseManager.changeDownloadListState(studyUuid, seriesUuid, Integer.toString(DownloadUtils.DownloadState.START), Integer.toString(DownloadUtils.DownloadState.PAUSE));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * 获取Dcm
     * 
     * @param studyUuid
     * @param seriesUuid
     * @param imageUuid
     * @return
     */
    private Dcm getDcm(String studyUuid, String seriesUuid, String imageUuid, int seriesNumber) {
        Dcm dcm = new Dcm();

        // Paths start empty with state START; unpackSuccess or the error path fills in the outcome
        // after the image is handled.
        dcm.setFileSavePath("");
        dcm.setDownloadPath("");
        dcm.setStudyUid(studyUuid);
        dcm.setSeriesUid(seriesUuid);
        dcm.setImageUid(imageUuid);
        dcm.setDownloadState(DownloadUtils.DownloadState.START);
        dcm.setTime(new Date());
        // Receives the series' total image count from getImages, not the number still to download.
        dcm.setSeriesNumber(seriesNumber);
        return dcm;
    }

    /**
     * 1.基于自身标识，获取下一条需要下载的ImageUuid。
     * 
     * @param studyUid
     * @param seriesUid
     * @return
     */
    private String getNextDownloadImageUid(String studyUid, String seriesUid) {
        return DcmDatabaseManager.getNextDownloadImageUid(studyUid, seriesUid);
    }

    /**
     * 取出队列中第一个series的下一张待下载图像并开始下载，队列为空时标记线程空闲
     */
    private void beginDownloadItem() {
        String key = "";
        if (seriesList != null && seriesList.size() > 0) {
            key = seriesList.get(0);
        }
        LogUtils.d(TAG, "beginDownloadItem unpackSuccess" + key);

        if (key != null && key.length() > 0) {
            // Keys come from getSeriesKey, so the part before the first ':' is the study and the
            // next part the series.
            String studyUid = key.split(":")[0];
            String seriesUid = key.split(":")[1];

            String imageUid = getNextDownloadImageUid(studyUid, seriesUid);
            LogUtils.d(TAG, "beginDownloadItem unpackSuccess" + imageUid);
            // An empty id means the database has nothing left for this series.
            if (imageUid.equals("")) {
                isThreadBlank = true;
                // 该series已无待下载图像，移出队列并继续下一个
                seriesList.remove(SeriesDownloadUtils.getSeriesKey(studyUid, seriesUid));
                // Recursion walks the queue until a series with work is found or the queue is
                // empty, which ends in the else branch setting isThreadBlank to true.
                beginDownloadItem();
                call = null;
                ossCall = null;
            } else {
                Image image = imageMap.get(imageUid);
                LogUtils.d(TAG, "beginDownloadItem unpackSuccess" + image);
                // 下载进行中，线程不空闲
                isThreadBlank = false;
                Log.d(TAG, "downloadImageData  downloadImageData downloadOssImageData image=" + image + " studyUuid= " + studyUid + " seriesUuid=" + seriesUid);

                // Uses the static token from the latest getImages call for every series; the reply
                // comes back in getImageOssUrl.
                presenter.getImageOssUrl(image, token, studyUid, seriesUid, image.getUuid(), type);
            }
        } else {
            isThreadBlank = true;
        }
    }

    @Override
    public void getImages(List<Image> images, String token, String studyUuid, String seriesUuid) {
        seriesList.add(SeriesDownloadUtils.getSeriesKey(studyUuid, seriesUuid));
        // token is static, so this assignment replaces the token for all queued series.
        this.token = token;

        HashMap<String, Boolean> finishedMap = DcmDatabaseManager.getDownloadList(studyUuid, seriesUuid);
        ArrayList<Dcm> unDownlist = new ArrayList<>();

        // 已下载完成的图像跳过，其余加入待下载列表
        for (Image image : images) {
            // An image is skipped only when finishedMap holds true for its uuid; absent or false
            // entries are queued again.
            if (finishedMap.get(image.getUuid()) != null && (finishedMap.get(image.getUuid()) == null || finishedMap.get(image.getUuid()).booleanValue())) {
                continue;
            } else {
                // Example: 10 images with 3 marked true gives 7 Dcm rows, each with seriesNumber
                // 10.
                unDownlist.add(getDcm(studyUuid, seriesUuid, image.getUuid(), images.size()));
                imageMap.put(image.getUuid(), image);
            }
        }

        if (unDownlist.size() == 0) {
            // 全部已下载，通知完成
            EventBus.getDefault().post(new DownloadSeries<>(studyUuid, seriesUuid, DownloadUtils.DownloadState.ALL_FINISH));
        } else {
            // 将未下载的列表更新至数据库
            DcmDatabaseManager.updateDownloadDcm(mContext, studyUuid, seriesUuid, unDownlist);
        }

        EventBus.getDefault().post(DownloadUtils.DOWNLOAD_REFRESH_SERIES);

        // 如果线程空闲，就进入下一个选项,如果不空闲就不进入
        if (isThreadBlank) {
            isThreadBlank = false;
            beginDownloadItem();
        }
    }

    /** 多线程下载变量 */
    private SyncThread syncThread = new SyncThread();

    public class SyncThread extends Thread {
        /**
         * Inputs for one save, set by setImage and cleared in finally after each run.
         */
        private Image image;
        private byte[] data;
        private String studyUuid;
        private String seriesUuid;

        public synchronized void setImage(byte[] data, Image image, String studyUuid, String seriesUuid) {
            this.data = data;
            this.image = image;
            this.studyUuid = studyUuid;
            this.seriesUuid = seriesUuid;
            LogUtils.d(TAG, "SyncThread setmImage mImage" + image.getUuid());

            // setImage and run both lock this same object, so the nested call re-enters the lock
            // and saves finish one at a time.
            syncThread.run();

            Log.d(TAG, "SyncThread updateFinishDcm studyUid=" + studyUuid + "  seriesUuid =  " + seriesUuid + " mImage   " + image + " data =" + data);
        }

        @Override
        public synchronized void run() {

            try {
                // 1.若存储图像的文件夹没有被创建，则创建对应目录
                FileUtils.initImageDir();

                LogUtils.d(TAG, "SyncThread updateFinishDcm studyUid=" + studyUuid + "  seriesUuid =  " + seriesUuid + " mImage   " + image + " data =" + data);

                // Only runs while isFirst is true, which onCreate sets; with a null image nothing
                // is saved and nothing continues the chain.
                if (isFirst && image != null) {
                    String savePath = FileUtils.SAVEPATH + image.getUuid() + "/";

                    LogUtils.d(TAG, "updateFinishDcm studyUid=" + studyUuid + "  seriesUuid =  " + seriesUuid + " mImage   " + image.getRawFile());

                    if (data != null && image.getRawFile() != null) {
                        // 图像类型 5 为 html
                        if (image.getImageType() == 5) {
                            // 直接将数据写到磁盘

                            File parent = new File(savePath);
                            if (!parent.exists()) {
                                parent.mkdirs();
                            }
                            String htmlPath = savePath + image.getUuid() + ".html";
                            FileUtils.byteToFile(data, htmlPath);
                            // For html the same path is recorded as both the save path and the
                            // download path.
                            unpackSuccess(studyUuid, seriesUuid, image.getUuid(), htmlPath, htmlPath, data.length, image.getImageType());

                        } else if (image.getRawFile() != null && image.getRawFile().endsWith("7z")) {
                            // 1.先转一下File文件，保存文件地址。
                            File sevenZFile = UnZip.getFileFromBytes(data, image.getUuid());

                            // 2.对应的file在sdcard里面解压到对应的文件夹里面
                            AndUn7z.extract7z(sevenZFile.getPath(), savePath);

                            // 读取所有文件
                            String[] outName = new File(savePath).list();

                            int fileLength = data.length;

                            // Only the first listed name is recorded; File.list has no defined
                            // order, so the choice is determinate only when the folder holds one
                            // file.
                            if (outName != null && outName.length > 0) {
                                LogUtils.d(TAG, "updateFinishDcm getImageData image= " + image.getUuid());
                                unpackSuccess(studyUuid, seriesUuid, image.getUuid(), savePath + outName[0], sevenZFile.getPath(), fileLength, image.getImageType());

                                if (sevenZFile.exists()) {
                                    sevenZFile.delete();
                                }
                            } else {
                                // 未解压出文件：删除临时压缩包，按失败处理
                                sevenZFile.delete();
                                // Jumps to the catch below, which marks the image ERROR and keeps
                                // the chain going.
                                throw new IOException("7z extracted no file: " + sevenZFile.getPath());
                            }
                            LogUtils.d(TAG, "sevenZFile getFileFromBytes" + sevenZFile.getPath());

                        } else if (image.getRawFile() != null && image.getRawFile().endsWith("raw")) {
                            File parent = new File(savePath);
                            if (!parent.exists()) {
                                parent.mkdirs();
                            }
                            String rawPath = savePath + image.getUuid() + ".raw";
                            FileUtils.byteToFile(data, rawPath);
                            unpackSuccess(studyUuid, seriesUuid, image.getUuid(), rawPath, rawPath, data.length, image.getImageType());
                        } else {
                            // A raw file name ending in neither 7z nor raw is recorded as
                            // finished, with empty paths, length 0 and the web download type.
                            unpackSuccess(studyUuid, seriesUuid, image.getUuid(), "", "", 0, DownloadUtils.DownloadType.web);
                        }
                    } else {
                        // Missing data or a missing raw file name gets the same empty web record.
                        unpackSuccess(studyUuid, seriesUuid, image.getUuid(), "", "", 0, DownloadUtils.DownloadType.web);
                    }
                } else {
                    LogUtils.d(TAG, "updateFinishDcm studyUid=" + studyUuid + "  seriesUuid =  " + seriesUuid + " mImage   " + image);
                }
            } catch (IOException e) {
                e.printStackTrace();
                // 写入或解压失败：该图像记为异常，继续下载下一张
                DcmDatabaseManager.updateFinishDcm(DownloadUtils.getDcmEntity(studyUuid, seriesUuid, image.getUuid(), "", "", DownloadUtils.DownloadState.ERROR, 0, 0, image.getImageType(), 0), studyUuid, seriesUuid, image.getUuid());
                beginDownloadItem();
            } finally {
                if (image != null) {
                    LogUtils.d(TAG, "SyncThread setmImage mImage alex" + image.getUuid());
                }
                // Clearing the fields means a run() without a fresh setImage does nothing, and
                // the byte array can be freed.
                data = null;
                image = null;
            }
        }
    }

    /**
     * 下载出错时重新加载
     * 
     * @param image
     * @param studyUuid
     * @param seriesUuid
     * @param imageUuid
     */
    @Override
    public void getImageDataAgain(Image image, String studyUuid, String seriesUuid, String imageUuid) {
        // Retries through the direct download path and does not store the returned call, so
        // finishCall cannot cancel this request.
        presenter.downloadImageData(image, token, studyUuid, seriesUuid, imageUuid);
    }

    /**
     * 根据待下载队列是否为空更新线程空闲标识
     */
    public void updateThreadBlank() {
        // Idle exactly when no series key is queued.
        if (seriesList.size() == 0) {
            isThreadBlank = true;
        } else {
            isThreadBlank = false;
        }
    }

    /**
     * 将下载到的数据交给同步线程保存或解压
     * 
     * @param image
     * @param data
     * @param studyUuid
     * @param seriesUuid
     */
    @Override
    public void getImageData(Image image, byte[] data, String studyUuid, String seriesUuid) {
        // The write or unpack runs on the thread that delivers the data, and blocks it until done.
        syncThread.setImage(data, image, studyUuid, seriesUuid);
    }

    @Override
    public void getImageOssUrl(Image image, String token, String studyUuid, String seriesUuid, String imageUuid, OssUrlResponse response) {
        LogUtils.d(TAG, "downloadImageData  downloadImageData downloadOssImageData image=" + image + " studyUuid= " + studyUuid + " seriesUuid=" + seriesUuid);
        // A flagged response with a URL downloads from that URL; any other or null response falls
        // back to the direct download.
        if (response != null && response.isFlag()) {
            ossCall = presenter.downloadOssImageData(image, token, studyUuid, seriesUuid, imageUuid, response.getUrl());
        } else {
            call = presenter.downloadImageData(image, token, studyUuid, seriesUuid, imageUuid);
        }
    }

    /**
     * 单个文件处理完成后更新数据库，并通知下载状态
     */
    private void unpackSuccess(String studyUid, String seriesUid, String uuid, String savePath, String filePath, int fileLength, int type) {
        Dcm dcm = DownloadUtils.getDownloadSuccessDcm(fileLength, type, savePath, filePath);
        DcmDatabaseManager.updateFinishDcm(dcm, studyUid, seriesUid, uuid);

        LogUtils.d(TAG,
                "unpackSuccess unpackSuccess downloadStateMap "
                        + SeriesDownloadUtils.getSeriesKey(studyUid, seriesUid)
                        + "  == "
                        + String.valueOf(DownloadService.downloadStateMap.get(SeriesDownloadUtils
                                .getSeriesKey(studyUid, seriesUid))));

        // An image that lands after its series was paused is reported as PAUSE, not FINISH; this
        // needs a state entry for the key, which onStartCommand sets on START and PAUSE.
        if (DownloadService.downloadStateMap.get(SeriesDownloadUtils.getSeriesKey(studyUid, seriesUid)).intValue() == DownloadUtils.DownloadState.PAUSE) {
            EventBus.getDefault().post(new DownloadSeries<>(studyUid, seriesUid, DownloadUtils.DownloadState.PAUSE));
        } else {
            EventBus.getDefault().post(new DownloadSeries<>(studyUid, seriesUid, DownloadUtils.DownloadState.FINISH));
        }

        // 一份数据下载完毕之后需要做的事情
        beginDownloadItem();

    }

}
