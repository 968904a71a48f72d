/*
 * Describes one image series: modality, number, date, description, image count and uuid are mapped
 * to named JSON keys, plus four paging counters that carry no annotation. It implements
 * Serializable so it can travel inside StudyInfo, and its accessors are plain field reads and
 * writes.
 */
package cn.galnefen.image.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the runtime derives one from the class shape; adding or
 * removing a field makes earlier serialized data unreadable.
 */
public class SeriesList implements Serializable{

    private int startPage;
    private int allPage;
    private int pausePage;
    private int downloadPage;

    /**
     * Each annotation fixes the JSON key, so renaming the Java field still reads the value from
     * the same key.
     */
    @SerializedName("modality")
    private String modality;
    @SerializedName("seriesNo")
    private int seriesNo;
    @SerializedName("seriesDate")
    private String seriesDate;
    @SerializedName("seriesDesc")
    private String seriesDesc;
    @SerializedName("totalImage")
    private int totalImage;
    @SerializedName("uuid")
    private String uuid;

    public int getStartPage() {
        return startPage;
    }

    public void setStartPage(int startPage) {
        this.startPage = startPage;
    }

    public int getAllPage() {
        return allPage;
    }

    public void setAllPage(int allPage) {
        this.allPage = allPage;
    }

    public int getPausePage() {
        return pausePage;
    }

    public void setPausePage(int pausePage) {
        this.pausePage = pausePage;
    }

    public int getDownloadPage() {
        return downloadPage;
    }

    public void setDownloadPage(int downloadPage) {
        this.downloadPage = downloadPage;
    }

    public String getModality() {
        return modality;
    }

    public void setModality(String modality) {
        this.modality = modality;
    }

    public int getSeriesNo() {
        return seriesNo;
    }

    public void setSeriesNo(int seriesNo) {
        this.seriesNo = seriesNo;
    }

    public String getSeriesDate() {
        return seriesDate;
    }

    public void setSeriesDate(String seriesDate) {
        this.seriesDate = seriesDate;
    }

    public String getSeriesDesc() {
        return seriesDesc;
    }

    public void setSeriesDesc(String seriesDesc) {
        this.seriesDesc = seriesDesc;
    }

    public int getTotalImage() {
        return totalImage;
    }

    public void setTotalImage(int totalImage) {
        this.totalImage = totalImage;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    @Override
    public String toString() {
        // startPage is left out, and the other paging counts and totalImage are printed with quote
        // marks even though they are ints.
        return "SeriesList{" +
                "modality='" + modality + '\'' +
                ", seriesNo=" + seriesNo +
                ", seriesDate='" + seriesDate + '\'' +
                ", seriesDesc='" + seriesDesc + '\'' +
                ", totalImage=" + totalImage + '\'' +
                ", uuid='" + uuid + '\'' +
                ", allPage='" + allPage + '\'' +
                ", downloadPage='" + downloadPage + '\'' +
                ", pausePage='" + pausePage + '\'' +
                '}';
    }
}
