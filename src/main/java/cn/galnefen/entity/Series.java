/*
 * Record of one series: uuid, date, owning study id, series number, description, total and
 * downloaded image counts, modality and status. TABLE names its columns with strings equal to the
 * field names. id and seriesDate are private and reachable only through the accessors, while every
 * other field is also public. The no-argument constructor leaves every field at 0 or null for the
 * setters to fill.
 */
package cn.galnefen.entity;

import android.provider.BaseColumns;

/**
 * Description: Series 实体类
 */
public class Series {

    /**
     * Inherits _ID and _COUNT from BaseColumns, apart from the id column declared here.
     */
    public static final class TABLE implements BaseColumns {
        public static final String id = "id";
        public static final String uuid = "uuid";
        public static final String seriesDate = "seriesDate";
        public static final String studyId = "studyId";
        public static final String seriesNo = "seriesNo";
        public static final String seriesDesc = "seriesDesc";
        public static final String totalImage = "totalImage";
        public static final String downImage = "downImage";
        public static final String modality = "modality";
        public static final String status = "status";
    }

    public Series() {
        super();
    }

    /**
     * Arguments must follow this order; seriesNo, totalImage, downImage and status are all ints,
     * so swapping two of them compiles without warning.
     */
    public Series(int id, String uuid, String seriesDate, String studyId, int seriesNo, String seriesDesc, int totalImage,
                  int downImage, String modality, int status) {
        this.id = id;
        this.uuid = uuid;
        this.seriesDate = seriesDate;
        this.studyId = studyId;
        this.seriesNo = seriesNo;
        this.seriesDesc = seriesDesc;
        this.totalImage = totalImage;
        this.downImage = downImage;
        this.modality = modality;
        this.status = status;
    }

    private int id;
    public String uuid;
    /**
     * Kept as raw text and never parsed here; toString prints it unquoted.
     */
    private String seriesDate;
    public String studyId;
    public int seriesNo;
    public String seriesDesc;
    /**
     * Nothing ties this to downImage: each is set on its own, so a value such as 12 of 40 must be
     * kept consistent by the caller, and no check stops downImage exceeding totalImage.
     */
    public int totalImage;
    public int downImage;
    public String modality;
    /**
     * A bare int with no codes defined in this class; 0 after the no-argument constructor.
     */
    public int status;
    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getSeriesDate() {
        return seriesDate;
    }

    public void setSeriesDate(String seriesDate) {
        this.seriesDate = seriesDate;
    }

    public String getStudyId() {
        return studyId;
    }

    public void setStudyId(String studyId) {
        this.studyId = studyId;
    }

    public int getSeriesNo() {
        return seriesNo;
    }

    public void setSeriesNo(int seriesNo) {
        this.seriesNo = seriesNo;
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

    public int getDownImage() {
        return downImage;
    }

    public void setDownImage(int downImage) {
        this.downImage = downImage;
    }

    public String getModality() {
        return modality;
    }

    public void setModality(String modality) {
        this.modality = modality;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * Most values print single-quoted, including ints, e.g. seriesNo 3 prints as seriesNo='3',
     * while seriesDate and status print bare.
     */
    @Override
    public String toString() {
        return "Series{" +
                "  id=" + id +
                "'," + " uuid='" + uuid + '\'' +
                ", seriesDate=" + seriesDate +
                ", studyId='" + studyId + '\'' +
                ", seriesNo='" + seriesNo + '\'' +
                ", seriesDesc='" + seriesDesc + '\'' +
                ", totalImage='" + totalImage + '\'' +
                ", downImage='" + downImage + '\'' +
                ", modality='" + modality + '\'' +
                ", status=" + status +
                '}';
    }
}
