/*
 * Serializable holder for one series's download data: study and series uuids, the Image list, a
 * String-keyed LinkedHashMap of Dcm objects, an int download state and a count. The constructor
 * sets the count from the image list size, and setters keep every field mutable.
 */
package cn.galnefen.download.entity;

import cn.galnefen.entity.Dcm;
import cn.galnefen.entity.Image;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.List;

public class DownloadSeriesEntity<T> implements Serializable {
    private String studyUuid;
    private String seriesUuid;
    private List<Image> imageList;
    /**
     * LinkedHashMap iterates in insertion order. This initial empty map is replaced by whatever
     * map the constructor receives.
     */
    private LinkedHashMap<String,Dcm> dcmHashMap=new LinkedHashMap<>();
    private int downloadState;

    public int getDownloadState() {
        return downloadState;
    }

    public void setDownloadState(int downloadState) {
        this.downloadState = downloadState;
    }

    public DownloadSeriesEntity(String studyUuid, String seriesUuid, List<Image> imageList,LinkedHashMap<String,Dcm> dcmHashMap) {
        this.studyUuid = studyUuid;
        this.seriesUuid = seriesUuid;
        this.imageList = imageList;
        this.dcmHashMap=dcmHashMap;
        // Needs a non-null imageList; for example, 12 images give seriesNumber 12. setImageList
        // does not refresh this count.
        seriesNumber=imageList.size();
    }

    public LinkedHashMap<String, Dcm> getDcmHashMap() {
        return dcmHashMap;
    }

    public void setDcmHashMap(LinkedHashMap<String, Dcm> dcmHashMap) {
        this.dcmHashMap = dcmHashMap;
    }

    public int getSeriesNumber() {
        return seriesNumber;
    }

    public void setSeriesNumber(int seriesNumber) {
        this.seriesNumber = seriesNumber;
    }

    /**
     * Declared below the constructor, but the constructor still assigns it.
     */
    private int seriesNumber;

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

    public List<Image> getImageList() {
        return imageList;
    }

    public void setImageList(List<Image> imageList) {
        this.imageList = imageList;
    }



    /**
     * Leaves out seriesNumber and downloadState.
     */
    @Override
    public String toString() {
        return "DownloadSeriesEntity{" +
                "studyUuid='" + studyUuid + '\'' +
                ", seriesUuid='" + seriesUuid + '\'' +
                ", imageList=" + imageList +
                ", dcmHashMap=" + dcmHashMap +
                '}';
    }
}
