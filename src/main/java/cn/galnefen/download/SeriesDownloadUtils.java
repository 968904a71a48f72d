/*
 * Keeps an in-memory download record per series, keyed by "study:series", holding its image list
 * and a Dcm table for the images not yet finished. addSeries builds that table from the image list
 * minus finished images, then merges in a record saved earlier through SaveObjectUtils.
 * updateSeriesImage marks one image's Dcm as finished, removes the image from the list and saves
 * the record back under the same key. The getters read the record; getSeriesImage and getSeriesDcm
 * need addSeries to have run for that key first.
 */
package cn.galnefen.download;

import android.content.Context;

import cn.galnefen.download.entity.DownloadSeriesEntity;
import cn.galnefen.download.utils.DownloadUtils;
import cn.galnefen.entity.Dcm;
import cn.galnefen.entity.Image;
import cn.galnefen.library.LogUtils;
import cn.galnefen.library.SaveObjectUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class SeriesDownloadUtils {

    private static final String TAG = SeriesDownloadUtils.class.getSimpleName();

    /** 各series下载项的内存对象 */
    private static LinkedHashMap<String, DownloadSeriesEntity> seriesEntityMap = new LinkedHashMap<>();
    private static int threadDownState;

    public static int getThreadDownState() {
        return threadDownState;
    }

    public static void setThreadDownState(int threadDownState) {
        SeriesDownloadUtils.threadDownState = threadDownState;
    }

    /** 下载状态 */
    public static int THREAD_STATE_WATIING = 0;
    public static int THREAD_STATE_LOADING = 1;
    public static int THREAD_STATE_PAUSE = 2;

    public static int SERIES_STATE_WATIING = 0;
    public static int SERIES_STATE_LOADING = 1;
    public static int SERIES_STATE_PAUSE = 2;
    public static int SERIES_STATE_FINISH = 4;

    /** 待下载图像对应的Dcm表 */
    private static LinkedHashMap<String, Dcm> dcmHashMap = new LinkedHashMap<>();

    /**
     * 
     * @param mContext
     * @param studyUuid
     * @param seriesUuid
     * @param images
     * @param finishedMap
     *            数据库已下载
     */
    public static void addSeries(Context mContext, String studyUuid, String seriesUuid, List<Image> images, HashMap<String, Boolean> finishedMap) {
        String seriesKey = SeriesDownloadUtils.getSeriesKey(studyUuid, seriesUuid);
        // 每个series使用自己的Dcm表
        dcmHashMap = new LinkedHashMap<>();

        int seriesNumber = images.size();
        for (Image image : images) {
            // Skips images whose finishedMap entry is true; absent or false entries get a START
            // Dcm.
            if (finishedMap.get(image.getUuid()) != null && finishedMap.get(image.getUuid())) {

            } else {
                // seriesNumber is the full image count; with 10 images and 4 finished, 6 Dcm
                // entries each carry 10.
                dcmHashMap.put(image.getUuid(), new Dcm(new Date(), studyUuid, seriesUuid, image.getUuid(), null, DownloadUtils.DownloadState.START, null, 0, 0, 0, seriesNumber));
            }
        }

        if (SaveObjectUtils.getObject(mContext, seriesKey, DownloadSeriesEntity.class) != null) {
            DownloadSeriesEntity seriesEntity = SaveObjectUtils.getObject(mContext, seriesKey, DownloadSeriesEntity.class);
            // putAll lets saved Dcm entries replace fresh ones with the same uuid and adds uuids
            // no longer in the list.
            dcmHashMap.putAll(seriesEntity.getDcmHashMap());
        }

        seriesEntityMap.put(seriesKey, new DownloadSeriesEntity<>(studyUuid, seriesUuid, images, dcmHashMap));
    }

    /**
     * 获取下载表中的某个series的图片列表
     * 
     * @param studyUuid
     * @param seriesUuid
     * @return
     */
    public static List<Image> getSeriesImage(String studyUuid, String seriesUuid) {
        String seriesKey = SeriesDownloadUtils.getSeriesKey(studyUuid, seriesUuid);
        // Requires addSeries for this key first; the returned list is the one updateSeriesImage
        // removes images from.
        return seriesEntityMap.get(seriesKey).getImageList();
    }

    public static ArrayList<Dcm> getSeriesDcm(String studyUuid, String seriesUuid) {
        String seriesKey = SeriesDownloadUtils.getSeriesKey(studyUuid, seriesUuid);

        LinkedHashMap<String, Dcm> map = seriesEntityMap.get(seriesKey).getDcmHashMap();
        ArrayList<Dcm> dcmList = new ArrayList<>();
        // Copies values in insertion order, so rows follow the image list order, with merged saved
        // entries placed as putAll added them.
        for (Map.Entry<String, Dcm> entry : map.entrySet()) {
            dcmList.add(entry.getValue());
        }
        return dcmList;

    }

    /**
     * 1.将对应的image移去，表明已经下载下来了。
     * 
     * @param studyUuid
     * @param seriesUuid
     * @param image
     * @return
     */
    public static List<Image> updateSeriesImage(Context mContext, String studyUuid, String seriesUuid, Image image, String savePath, String filePath, int fileLength, int type) {

        String seriesKey = SeriesDownloadUtils.getSeriesKey(studyUuid, seriesUuid);
        LogUtils.d(TAG, "updateSeriesImage seriesKey" + seriesKey);
        List imageList = null;

        if (seriesEntityMap.get(seriesKey) != null && seriesEntityMap.get(seriesKey).getImageList() != null) {
            // Removes by equals on the Image passed in.
            seriesEntityMap.get(seriesKey).getImageList().remove(image);

            Dcm dcm = (Dcm) seriesEntityMap.get(seriesKey).getDcmHashMap().get(image.getUuid());
            setDcmValue(dcm, savePath, filePath, fileLength, type);

            // 保存到本地
            SaveObjectUtils.setObject(mContext, seriesKey, seriesEntityMap.get(seriesKey));

            imageList = seriesEntityMap.get(seriesKey).getImageList();
        }

        // Null when the series has no in-memory record or image list.
        return imageList;
    }

    /**
     * 将Dcm标记为下载完成并写入文件信息
     * 
     * @param dcm
     * @param savePath
     * @param filePath
     * @param fileLength
     * @param type
     */
    private static void setDcmValue(Dcm dcm, String savePath, String filePath, int fileLength, int type) {
        dcm.setFileSavePath(savePath);
        dcm.setDownloadPath(filePath);
        dcm.setFileLength(fileLength);
        dcm.setDownloadState(DownloadUtils.DownloadState.FINISH);
        dcm.setDownloadType(type);
    }

    public static void updateDcmList() {

    }

    /**
     * 获取某个下载项的内存对象
     * 
     * @param seriesKey
     * @return
     */
    public static DownloadSeriesEntity getSeriesEntity(String seriesKey) {
        return seriesEntityMap.get(seriesKey) != null ? seriesEntityMap.get(seriesKey) : null;
    }

    public static String getSeriesKey(String studyUuid, String seriesUuid) {
        // DownloadService splits these keys on ':' to get the study and series ids back.
        return studyUuid + ":" + seriesUuid;
    }

}
