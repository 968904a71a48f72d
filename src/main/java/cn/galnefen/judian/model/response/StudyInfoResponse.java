/*
 * Carries the detail of one study: the same patient and study fields as a ListStudy row, plus a
 * series count and a list of SeriesList entries. All fields are readable through getters and
 * settable through setters. Because it extends BaseResponse, whatever that base class holds comes
 * along with these fields.
 */
package cn.galnefen.judian.model.response;

import cn.galnefen.image.entity.SeriesList;
import cn.galnefen.image.http.response.BaseResponse;

import java.util.List;

public class StudyInfoResponse extends BaseResponse {

    private String patientName;
    private String patientSex;
    private String clinicId;
    private String modality;
    private String accessionNo;
    private String patientId;
    /**
     * An int here, whereas ListStudy stores studyKey as a long. Copying a key from a list row into
     * this field needs a narrowing cast that drops the high bits of values outside the int range.
     */
    private int studyKey;
    private int totalImage;
    /**
     * Stored independently of series; nothing keeps totalSeries equal to series.size(). For
     * example, a count of 3 can sit beside an empty or null list.
     */
    private int totalSeries;
    private String uuid;
    private boolean isAttention;
    private String institution;
    /**
     * The list reference is stored and returned as given, without copying, and is null until
     * setSeries is called.
     */
    private List<SeriesList> series;
    private String studyDesc;
    private String patientAge;
    private String studyDate;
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

    /**
     * By JavaBeans naming, isAttention and setAttention expose this field as a boolean property
     * called attention.
     */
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
}
