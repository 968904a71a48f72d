/*
 * Collects the filter values for a study search, all as strings. They are set either together
 * through the nine-argument constructor or one by one through setters after the empty constructor.
 * toString renders them as a flat JSON-style object with every value quoted.
 */
package cn.galnefen.judian.model.entity;

public class Search {
    private String patientName;
    private String patientId;
    private String studyDateFrom;
    private String studyDateTo;
    /**
     * Held as a single string even though the name is plural; the class neither splits nor checks
     * it.
     */
    private String hospitalIds;
    private String modality;
    private String typeName;
    private String clinicId;
    /**
     * Unlike the int status in ListStudy and Report, this filter status is a String, so it can
     * stay null and is quoted in toString.
     */
    private String status;

    /**
     * Arguments follow field declaration order. Because all nine are strings, swapping two of them
     * still compiles, so callers must keep the order themselves.
     */
    public Search(String patientName, String patientId, String studyDateFrom, String studyDateTo, String hospitalIds, String modality, String typeName, String clinicId, String status) {
        this.patientName = patientName;
        this.patientId = patientId;
        this.studyDateFrom = studyDateFrom;
        this.studyDateTo = studyDateTo;
        this.hospitalIds = hospitalIds;
        this.modality = modality;
        this.typeName = typeName;
        this.clinicId = clinicId;
        this.status = status;
    }

    /**
     * Leaves every field null until its setter is called.
     */
    public Search() {
    }

    public String getPatientName() {
        return patientName;
    }

    public void setPatientName(String patientName) {
        this.patientName = patientName;
    }

    public String getPatientId() {
        return patientId;
    }

    public void setPatientId(String patientId) {
        this.patientId = patientId;
    }

    public String getStudyDateFrom() {
        return studyDateFrom;
    }

    public void setStudyDateFrom(String studyDateFrom) {
        this.studyDateFrom = studyDateFrom;
    }

    public String getStudyDateTo() {
        return studyDateTo;
    }

    public void setStudyDateTo(String studyDateTo) {
        this.studyDateTo = studyDateTo;
    }

    public String getHospitalIds() {
        return hospitalIds;
    }

    public void setHospitalIds(String hospitalIds) {
        this.hospitalIds = hospitalIds;
    }

    public String getModality() {
        return modality;
    }

    public void setModality(String modality) {
        this.modality = modality;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public String getClinicId() {
        return clinicId;
    }

    public void setClinicId(String clinicId) {
        this.clinicId = clinicId;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    @Override
    public String toString() {
        // Each value is written between double quotes as is. A null field therefore becomes the
        // text null in quotes; for example, patientName null yields "patientName":"null".
        return "{" +
                "\"patientName\":\"" + patientName + "\"," +
                "\"patientId\":\"" + patientId + "\"," +
                "\"studyDateFrom\":\"" + studyDateFrom + "\"," +
                "\"studyDateTo\":\"" + studyDateTo + "\"," +
                "\"hospitalIds\":\"" + hospitalIds + "\"," +
                "\"modality\":\"" + modality + "\"," +
                "\"typeName\":\"" + typeName + "\"," +
                "\"clinicId\":\"" + clinicId + "\"," +
                "\"status\":\"" + status + "\"" +
                '}';
    }
}
