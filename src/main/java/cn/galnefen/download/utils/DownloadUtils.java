/*
 * Holds shared download key strings and integer code tables, and builds Dcm download records from
 * raw values. Both factory methods map an incoming type of 5 to the html download type and every
 * other type to zip. getDcmEntity copies every value it is given into a new Dcm, while
 * getDownloadSuccessDcm fills only the length, type, both paths and the finished state.
 */
package cn.galnefen.download.utils;

import cn.galnefen.entity.Dcm;

/**
 * Description: 下载工具类
 */

public class DownloadUtils {

    /**
     * 下载对象相关参数
     */
    public static String HANDLE_LIST = "HANDLE_LIST";
    public static String START_LIST = "START_LIST";
    public static String PAUSE_LIST = "PAUSE_LIST";
    public static String DOWNLOAD_STATE = "DOWNLOAD_STATE";
    public static String DOWNLOAD_NORMAL = "DOWNLOAD_NORMAL";
    public static String DOWNLOAD_START = "DOWNLOAD_START";
    public static String DOWNLOAD_PAUSE = "DOWNLOAD_PAUSE";
    public static String DOWNLOAD_FINISH = "DOWNLOAD_FINISH";
    public static final String DOWNLOAD_REFRESH_SERIES = "refresh_series";

    /**
     * Integer codes stored in Dcm.downloadType; the factory methods below only ever choose zip (1)
     * or html (2), never web (3).
     */
    public static class DownloadType {
        //压缩包
        public static int zip = 1;
        //html
        public static int html = 2;
        //webgl
        public static int web = 3;
    }

    /**
     * Integer codes stored in Dcm.downloadState. They are not contiguous (4 and 6 have no name),
     * so compare against these fields rather than counting positions. Inside DownloadUtils this
     * nested class hides the DownloadState enum of the same package.
     */
    public static class DownloadState {
        //刷新
        public static int REFRESH = 0;
        //开始
        public static int START = 1;
        //下载中
        public static int DOWN = 2;
        //暂停
        public static int PAUSE = 3;
        //下载完成
        public static int FINISH = 5;
        //发生异常
        public static int ERROR = 7;
        //所有影像下载完成
        public static int ALL_FINISH = 8;
    }

    /**
     * 构建 Dcm 实体
     *
     * @param studyUid      studyUid
     * @param seriesUid     seriesUid
     * @param imageUid      imageUid
     * @param fileSavePath  fileSavePath
     * @param downloadPath  downloadPath
     * @param downloadState downloadState
     * @param type          type==5 ? DownloadType.html : DownloadType.zip
     */
    public static Dcm getDcmEntity(String studyUid, String seriesUid, String imageUid,
                                   String fileSavePath, String downloadPath, int downloadState,
                                   int progress, int fileLength, int type, int seriesNumber) {
        Dcm downloadDcm = null;
        int downloadType;
        // Example: type 5 gives downloadType 2 (html); type 1, 3 or any other value gives 1 (zip).
        if (type == 5) {
            downloadType = DownloadUtils.DownloadType.html;
        } else {
            downloadType = DownloadUtils.DownloadType.zip;
        }
        // id and time are not set here, so they keep Dcm's defaults of 0 and null.
        downloadDcm = new Dcm();
        downloadDcm.setStudyUid(studyUid);
        downloadDcm.setSeriesUid(seriesUid);
        downloadDcm.setImageUid(imageUid);
        downloadDcm.setProgress(progress);
        downloadDcm.setSeriesNumber(seriesNumber);
        downloadDcm.setDownloadType(downloadType);
        downloadDcm.setFileLength(fileLength);
        downloadDcm.setDownloadState(downloadState);
        downloadDcm.setFileSavePath(fileSavePath);
        downloadDcm.setDownloadPath(downloadPath);
        return downloadDcm;
    }

    public static Dcm getDownloadSuccessDcm(int fileLength,
                                           int type, String fileSavePath, String downloadPath) {
        Dcm downloadDcm = null;
        int downloadType;
        if (type == 5) {
            downloadType = DownloadUtils.DownloadType.html;
        } else {
            downloadType = DownloadUtils.DownloadType.zip;
        }
        // Only the five fields below are set; the uids, progress and series number stay null or 0.
        downloadDcm = new Dcm();
        downloadDcm.setDownloadType(downloadType);
        downloadDcm.setFileLength(fileLength);
        // DownloadState resolves to the nested DownloadUtils.DownloadState here, so FINISH is the
        // int 5 that setDownloadState takes, not the enum constant.
        downloadDcm.setDownloadState(DownloadState.FINISH);
        downloadDcm.setFileSavePath(fileSavePath);
        downloadDcm.setDownloadPath(downloadPath);
        return downloadDcm;
    }
}
