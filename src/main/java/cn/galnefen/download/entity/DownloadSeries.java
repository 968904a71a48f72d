/*
 * Serializable record of one series download: its study and series uuids plus an int download
 * state. DownloadCache saves and loads instances by series key through SaveObjectUtils, and every
 * field can be changed through setters.
 */
package cn.galnefen.download.entity;

import java.io.Serializable;

public class DownloadSeries<T> implements Serializable {
    private String studyUuid;
    private String seriesUuid;

    /**
     * Stored as a plain int; the shown code gives its values no meaning.
     */
    private int downloadState;

    public int getDownloadState() {
        return downloadState;
    }

    public void setDownloadState(int downloadState) {
        this.downloadState = downloadState;
    }

    public DownloadSeries(String studyUuid, String seriesUuid,int downloadState) {
        this.studyUuid = studyUuid;
        this.seriesUuid = seriesUuid;
        this.downloadState=downloadState;
    }


    public String getStudyUuid() {
        return studyUuid;
    }

    public void setStudyUuid(String studyUuid) {
        this.studyUuid = studyUuid;
    }

    public String getSeriesUuid() {
        return seriesUuid;
    }

    public void setSeriesUuid(String seriesUuid) {
        this.seriesUuid = seriesUuid;
    }


}
