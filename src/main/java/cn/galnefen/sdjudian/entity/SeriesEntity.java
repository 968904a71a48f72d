/*
 * Serializable holder for one imaging series: its uuid, modality, number, description, date and
 * image count, filled through setters and printed by toString. Nothing is validated or derived
 * here, and every field keeps its Java default (null, 0 or 0.0) until set.
 */
package cn.galnefen.sdjudian.entity;

import java.io.Serializable;

public class SeriesEntity implements Serializable{
    private String uuid;
    private String modality;
    /**
     * Held as a float, so toString prints a whole number with a decimal part; for example, 3
     * prints as 3.0.
     */
    private float seriesNo;
    private String seriesDesc;
    /**
     * Kept as the raw string it was given, with no date parsing.
     */
    private String seriesDate;

    private int totalImage;

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getModality() {
        return modality;
    }

    public void setModality(String modality) {
        this.modality = modality;
    }

    public float getSeriesNo() {
        return seriesNo;
    }

    public void setSeriesNo(float seriesNo) {
        this.seriesNo = seriesNo;
    }

    public String getSeriesDesc() {
        return seriesDesc;
    }

    public void setSeriesDesc(String seriesDesc) {
        this.seriesDesc = seriesDesc;
    }

    public String getSeriesDate() {
        return seriesDate;
    }

    public void setSeriesDate(String seriesDate) {
        this.seriesDate = seriesDate;
    }

    public int getTotalImage() {
        return totalImage;
    }

    public void setTotalImage(int totalImage) {
        this.totalImage = totalImage;
    }

    @Override
    public String toString() {
        // String fields are wrapped in single quotes, so a null uuid prints as uuid='null'.
        return "SeriesEntity{" +
                "uuid='" + uuid + '\'' +
                ", modality='" + modality + '\'' +
                ", seriesNo=" + seriesNo +
                ", seriesDesc='" + seriesDesc + '\'' +
                ", seriesDate='" + seriesDate + '\'' +
                ", totalImage=" + totalImage +
                '}';
    }
}
