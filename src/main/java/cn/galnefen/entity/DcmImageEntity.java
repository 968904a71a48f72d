/*
 * Pairs an Image's metadata with the same download fields a Dcm carries, so one object holds both
 * a picture's details and its download status. The constructor sets the image, the three uids,
 * state, progress, length and type; id, time, both paths and seriesNumber stay at 0 or null until
 * their setters run. Unlike Dcm and Image it does not implement Serializable.
 */
package cn.galnefen.entity;

import java.util.Date;

/**
 * Description: dcmImage影像实体类
 */

public class DcmImageEntity {

    public int id;
    public Date time;
    public String studyUid;
    public String seriesUid;
    public String imageUid;
    public String fileSavePath;
    public String downloadPath;
    public int downloadState;
    public int progress;
    public int fileLength;
    public int downloadType;
    public int seriesNumber;
    /**
     * The only private field, reached only through getImage and setImage; it is null if the
     * constructor got null.
     */
    private Image image;

    /**
     * After the image and three uids come four ints in the order state, progress, fileLength,
     * downloadType; swapping any two still compiles, so check the order at each call.
     */
    public DcmImageEntity(Image image, String studyUid, String seriesUid, String imageUid, int downloadState,
                          int progress, int fileLength, int downloadType) {
        this.image = image;
        this.studyUid = studyUid;
        this.seriesUid = seriesUid;
        this.imageUid = imageUid;
        this.downloadState = downloadState;
        this.progress = progress;
        this.fileLength = fileLength;
        this.downloadType = downloadType;
    }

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

    public String getFileSavePath() {
        return fileSavePath;
    }

    public void setFileSavePath(String fileSavePath) {
        this.fileSavePath = fileSavePath;
    }

    public String getDownloadPath() {
        return downloadPath;
    }

    public void setDownloadPath(String downloadPath) {
        this.downloadPath = downloadPath;
    }

    public int getDownloadState() {
        return downloadState;
    }

    public void setDownloadState(int downloadState) {
        this.downloadState = downloadState;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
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

    public Image getImage() {
        return image;
    }

    public void setImage(Image image) {
        this.image = image;
    }
}
