/*
 * Holds one study as a Serializable value: patient details, modality, identifiers, counts, status
 * and its series as SeriesList objects. The class only stores values, and its getters and setters
 * pass fields through without checks. totalSeries and totalImage are stored separately from the
 * series list, so nothing ties them to its size or contents.
 */
package cn.galnefen.image.entity;

import java.io.Serializable;
import java.util.List;

/**
 * Serializing a StudyInfo also serializes the series list and each SeriesList, so the list's
 * runtime type must be Serializable as well. As with SeriesList, no serialVersionUID is declared.
 */
public class StudyInfo implements Serializable{

    private String patientName;
    private String patientSex;
    private String clinicId;
    private String modality;
    private String accessionNo;
    private String patientId;
    private int studyKey;
    private int totalImage;
    private String uuid;
    private int totalSeries;
    /**
     * The field is named isAttention, but its accessors are isAttention() and
     * setAttention(boolean), so bean-style tools see a property called attention.
     */
    private boolean isAttention;
    private String institution;
    /**
     * Null until set. getSeries returns this same list, not a copy, so changes made through it
     * change this object.
     */
    private List<SeriesList> series;
    private String studyDesc;
    /**
     * Age and date are kept as strings exactly as received; nothing parses them.
     */
    private String patientAge;
    private String studyDate;
    /**
     * studyKey, totalImage, totalSeries and status are ints and stay 0 when never set.
     */
    private int status;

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

    public boolean isAttention() {
        return isAttention;
    }

    public void setAttention(boolean attention) {
        isAttention = attention;
    }

    public String getInstitution() {
        return institution;
    }

    public void setInstitution(String institution) {
        this.institution = institution;
    }

    public List<SeriesList> getSeries() {
        return series;
    }

    public void setSeries(List<SeriesList> series) {
        this.series = series;
    }

    public String getStudyDesc() {
        return studyDesc;
    }

    public void setStudyDesc(String studyDesc) {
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

    @Override
    public String toString() {
        // The series list prints each entry through SeriesList.toString, and prints as null when
        // unset.
        return "StudyInfo{" +
                "patientName='" + patientName + '\'' +
                ", patientSex='" + patientSex + '\'' +
                ", clinicId='" + clinicId + '\'' +
                ", modality='" + modality + '\'' +
                ", accessionNo='" + accessionNo + '\'' +
                ", patientId='" + patientId + '\'' +
                ", studyKey=" + studyKey +
                ", totalImage=" + totalImage +
                ", uuid='" + uuid + '\'' +
                ", totalSeries=" + totalSeries +
                ", isAttention=" + isAttention +
                ", institution='" + institution + '\'' +
                ", series=" + series +
                ", studyDesc='" + studyDesc + '\'' +
                ", patientAge='" + patientAge + '\'' +
                ", studyDate='" + studyDate + '\'' +
                ", status=" + status +
                '}';
    }
}
