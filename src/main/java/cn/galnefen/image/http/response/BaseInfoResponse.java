/*
 * Plain holder for one study's patient and exam details plus its list of series, with only
 * getters, setters and toString. It extends BaseResponse, so it also carries the flag and msg that
 * BaseCallBackAdapter checks before ok() is reached.
 */
package cn.galnefen.image.http.response;

import java.util.List;

public class BaseInfoResponse extends BaseResponse{

    /**
     * Patient fields, including patientAge, are Strings, so values are passed on exactly as
     * received with no parsing or validation here.
     */
    private String patientName;
    private String patientSex;
    private String patientAge;
    private String patientId;
    private String institution;
    private String modality;
    private String accessionNo;
    /**
     * studyDate stays a String; any date parsing or formatting happens outside this class.
     */
    private String studyDate;
    /**
     * Primitive ints: a missing key leaves 0 rather than null, so a real 0 cannot be told apart
     * from an absent value.
     */
    private int totalSeries;
    private int totalImage;
    private String clinicId;
    private int status;
    /**
     * A reflective deserializer such as Gson reads the field name isAttention, while the accessors
     * are isIsAttention/setIsAttention. Renaming this field changes the JSON key it matches;
     * renaming the accessors does not.
     */
    private boolean isAttention;
    /**
     * Null, not empty, when the key is absent, so callers must check before iterating.
     */
    private List<SeriesBean> series;
    private int studyKey;
    private String uuid;
    /**
     * Typed as Object so any JSON shape is accepted. With Gson this becomes a String, Double,
     * Boolean, list, map or null depending on the payload, so callers must check the type before
     * casting.
     */
    private Object studyDesc;

    public String getPatientName() {
        return patientName;
    }

    public void setPatientName(String patientName) {
        this.patientName = patientName;
    }

    public String getPatientSex() {
        return patientSex;
    }

    public void setPatientSex(String patientSex) {
        this.patientSex = patientSex;
    }

    public String getClinicId() {
        return clinicId;
    }

    public void setClinicId(String clinicId) {
        this.clinicId = clinicId;
    }

    public String getModality() {
        return modality;
    }

    public void setModality(String modality) {
        this.modality = modality;
    }

    public String getAccessionNo() {
        return accessionNo;
    }

    public void setAccessionNo(String accessionNo) {
        this.accessionNo = accessionNo;
    }

    public String getPatientId() {
        return patientId;
    }

    public void setPatientId(String patientId) {
        this.patientId = patientId;
    }

    public int getStudyKey() {
        return studyKey;
    }

    public void setStudyKey(int studyKey) {
        this.studyKey = studyKey;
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

    public int getTotalSeries() {
        return totalSeries;
    }

    public void setTotalSeries(int totalSeries) {
        this.totalSeries = totalSeries;
    }

    public boolean isIsAttention() {
        return isAttention;
    }

    public void setIsAttention(boolean isAttention) {
        this.isAttention = isAttention;
    }

    public String getInstitution() {
        return institution;
    }

    public void setInstitution(String institution) {
        this.institution = institution;
    }

    public Object getStudyDesc() {
        return studyDesc;
    }

    public void setStudyDesc(Object studyDesc) {
        this.studyDesc = studyDesc;
    }

    public String getPatientAge() {
        return patientAge;
    }

    public void setPatientAge(String patientAge) {
        this.patientAge = patientAge;
    }

    public String getStudyDate() {
        return studyDate;
    }

    public void setStudyDate(String studyDate) {
        this.studyDate = studyDate;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public List<SeriesBean> getSeries() {
        return series;
    }

    public void setSeries(List<SeriesBean> series) {
        this.series = series;
    }

    /**
     * Series elements print as default Object strings (class name and hash) because SeriesBean
     * does not override toString.
     */
    @Override
    public String toString() {
        return "BaseInfoResponse{" +
                "patientName='" + patientName + '\'' +
                ", patientSex='" + patientSex + '\'' +
                ", patientAge='" + patientAge + '\'' +
                ", patientId='" + patientId + '\'' +
                ", institution='" + institution + '\'' +
                ", modality='" + modality + '\'' +
                ", accessionNo='" + accessionNo + '\'' +
                ", studyDate='" + studyDate + '\'' +
                ", totalSeries=" + totalSeries +
                ", totalImage=" + totalImage +
                ", clinicId='" + clinicId + '\'' +
                ", status=" + status +
                ", isAttention=" + isAttention +
                ", series=" + series +
                ", studyKey=" + studyKey +
                ", uuid='" + uuid + '\'' +
                ", studyDesc=" + studyDesc +
                '}';
    }

    /**
     * Static, so it can be created without an enclosing BaseInfoResponse, as reflective
     * deserialization requires. Each instance describes one series.
     */
    public static class SeriesBean {

        private String modality;
        /**
         * int, so 0 when the key is missing.
         */
        private int seriesNo;
        private String seriesDate;
        private String seriesDesc;
        /**
         * Count for this series only. The outer totalImage is a separate field and is never summed
         * from these values.
         */
        private int totalImage;
        /**
         * Separate from the study-level uuid in the outer class; nothing here links or checks the
         * two.
         */
        private String uuid;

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
    }
}
