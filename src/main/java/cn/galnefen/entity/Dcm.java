/*
 * Serializable record of one download: study, series and image uids, local save path, source path,
 * integer download state, progress, file length, download type and series number, plus a row id
 * and time. TABLE supplies column names whose strings equal the field names. Every field is public
 * and also has a getter and setter, so callers can read or write it either way. DownloadUtils
 * builds these records through the no-argument constructor and the setters.
 */
package cn.galnefen.entity;

import android.provider.BaseColumns;

import java.io.Serializable;
import java.util.Date;

/**
 * Description: Dcm实体类
 */
public class Dcm implements Serializable {

    /**
     * Leaves every field at its default, 0 or null, for the setters to fill.
     */
    public Dcm() {
        super();
    }

    /**
     * Full row form including the table id.
     */
    public Dcm(int id, Date time, String studyUid, String seriesUid, String imageUid, String fileSavePath, int downloadState, String downloadPath, int progress, int fileLength, int downloadType, int seriesNumber) {
        // The signature puts downloadState between fileSavePath and downloadPath, while TABLE
        // lists both paths before the state; match arguments to the signature, not to the column
        // order.
        this.id = id;
        this.time = time;
        this.studyUid = studyUid;
        this.seriesUid = seriesUid;
        this.imageUid = imageUid;
        this.fileSavePath = fileSavePath;
        this.downloadPath = downloadPath;
        this.downloadState = downloadState;
        this.progress = progress;
        this.fileLength = fileLength;
        this.downloadType = downloadType;
        this.seriesNumber = seriesNumber;
    }

    /**
     * Same as the full form but without id, which stays 0.
     */
    public Dcm(Date time, String studyUid, String seriesUid, String imageUid, String fileSavePath, int downloadState, String downloadPath, int progress, int fileLength, int downloadType, int seriesNumber) {
        this.time = time;
        this.studyUid = studyUid;
        this.seriesUid = seriesUid;
        this.imageUid = imageUid;
        this.fileSavePath = fileSavePath;
        this.downloadPath = downloadPath;
        this.downloadState = downloadState;
        this.progress = progress;
        this.fileLength = fileLength;
        this.downloadType = downloadType;
        this.seriesNumber = seriesNumber;
    }

    /**
     * Column names for a table of these records. Through BaseColumns it also inherits _ID and
     * _COUNT, which are separate from the id column declared here.
     */
    public static final class TABLE implements BaseColumns {
        public static final String id = "id";
        public static final String time = "time";
        public static final String studyUid = "studyUid";
        public static final String seriesUid = "seriesUid";
        public static final String imageUid = "imageUid";
        public static final String fileSavePath = "fileSavePath";
        public static final String downloadPath = "downloadPath";
        public static final String downloadState = "downloadState";
        public static final String progress = "progress";
        public static final String fileLength = "fileLength";
        public static final String seriesNumber = "seriesNumber";
        public static final String downloadType = "downloadType";
    }

    /**
     * The public fields and the accessors share the same storage, so a write through either is
     * seen by the other.
     */
    public int id;
    /**
     * Not set by DownloadUtils' factory methods, so records built there keep a null time.
     */
    public Date time;
    public String studyUid;
    public String seriesUid;
    public String imageUid;
    public String fileSavePath;
    public String downloadPath;
    /**
     * DownloadUtils fills this from its nested DownloadState int codes, e.g. 5 for finished; it is
     * an int, not the enum of the same name.
     */
    public int downloadState;
    public int progress;
    public int fileLength;
    /**
     * 1 for zip or 2 for html when built by DownloadUtils.
     */
    public int downloadType;
    public int seriesNumber;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public Date getTime() {
        return time;
    }

    public void setTime(Date time) {
        this.time = time;
    }

    public String getFileSavePath() {
        return fileSavePath;
    }

    public void setFileSavePath(String fileSavePath) {
        this.fileSavePath = fileSavePath;
    }

    public int getDownloadState() {
        return downloadState;
    }

    public void setDownloadState(int downloadState) {
        this.downloadState = downloadState;
    }

    public String getStudyUid() {
        return studyUid;
    }

    public void setStudyUid(String studyUid) {
        this.studyUid = studyUid;
    }

    public String getSeriesUid() {
        return seriesUid;
    }

    public void setSeriesUid(String seriesUid) {
        this.seriesUid = seriesUid;
    }

    public String getImageUid() {
        return imageUid;
    }

    public void setImageUid(String imageUid) {
        this.imageUid = imageUid;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public String getDownloadPath() {
        return downloadPath;
    }

    public void setDownloadPath(String downloadPath) {
        this.downloadPath = downloadPath;
    }

    public int getFileLength() {
        return fileLength;
    }

    public void setFileLength(int fileLength) {
        this.fileLength = fileLength;
    }

    public int getDownloadType() {
        return downloadType;
    }

    public void setDownloadType(int downloadType) {
        this.downloadType = downloadType;
    }

    public int getSeriesNumber() {
        return seriesNumber;
    }

    public void setSeriesNumber(int seriesNumber) {
        this.seriesNumber = seriesNumber;
    }

    /**
     * Includes every field, in a different order than the constructors take them, for logging.
     */
    @Override
    public String toString() {
        return "Dcm{" +
                "  id=" + id +
                "'," + " time=" + time +
                "'," + " studyUid=" + studyUid +
                "'," + " seriesUid='" + seriesUid + '\'' +
                ", imageUid='" + imageUid + '\'' +
                ", fileSavePath='" + fileSavePath + '\'' +
                ", downloadPath='" + downloadPath + '\'' +
                ", downloadState='" + downloadState + '\'' +
                ", progress='" + progress + '\'' +
                ", fileLength='" + fileLength + '\'' +
                ", seriesNumber='" + seriesNumber + '\'' +
                ", downloadType='" + downloadType +
                '}';
    }
}
