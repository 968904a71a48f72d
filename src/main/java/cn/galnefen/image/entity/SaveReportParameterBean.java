/*
 * Holds the values of one report to be saved: token, study uuid, patient and study details, the
 * imageShow and diagnosis strings, the report and audit doctor ids, modality and hospital. Both
 * constructors fill every field they take through the setters, and the shorter one leaves
 * auditDoctorId at 0. The accessors read and write fields without checks, and toString prints all
 * eighteen fields.
 */
package cn.galnefen.image.entity;

public class SaveReportParameterBean {

    /**
     * Every value except the two doctor ids is a String stored as given, so null and empty values
     * pass through unchanged.
     */
    private String token;
    private String uuid;
    private String patientName;
    private String patientSex;
    private String patientAge;
    private String typeName;
    private String clinicId;
    private String applyDoctorName;
    private String officeName;
    private String patientId;
    private String studyDate;
    private String studyBody;
    /**
     * The two doctor ids are ints and stay 0 when never set.
     */
    private int reportDoctorId;
    private String imageShow;
    private String diagnosis;
    private int auditDoctorId;
    private String hospitalName;
    private String modality;

    /**
     * In the parameter list modality comes before hospitalName, the reverse of the field order, so
     * two adjacent String arguments can be swapped without a compile error. auditDoctorId is not a
     * parameter and stays 0.
     */
    public SaveReportParameterBean(String token, String uuid, String patientName, String patientSex, String patientAge, String typeName, String clinicId, String applyDoctorName, String officeName, String patientId, String studyDate, String studyBody, int reportDoctorId, String imageShow, String diagnosis, String modality, String hospitalName) {
        // Values go through the setters rather than direct field writes, so a subclass overriding
        // a setter would see these calls during construction.
        setToken(token);
        setUuid(uuid);
        setPatientName(patientName);
        setPatientSex(patientSex);
        setPatientAge(patientAge);
        setTypeName(typeName);
        setClinicId(clinicId);
        setApplyDoctorName(applyDoctorName);
        setOfficeName(officeName);
        setPatientId(patientId);
        setStudyDate(studyDate);
        setStudyBody(studyBody);
        setReportDoctorId(reportDoctorId);
        setImageShow(imageShow);
        setDiagnosis(diagnosis);
        setModality(modality);
        setHospitalName(hospitalName);
    }

    /**
     * Differs from the constructor above only by auditDoctorId, which sits between diagnosis and
     * modality. Java picks between the two by argument count, so a call with eighteen arguments
     * lands here and must give both int ids in this order.
     */
    public SaveReportParameterBean(String token, String uuid, String patientName, String patientSex, String patientAge, String typeName, String clinicId, String applyDoctorName, String officeName, String patientId, String studyDate, String studyBody, int reportDoctorId, String imageShow, String diagnosis, int auditDoctorId, String modality, String hospitalName) {
        setToken(token);
        setUuid(uuid);
        setPatientName(patientName);
        setPatientSex(patientSex);
        setPatientAge(patientAge);
        setTypeName(typeName);
        setClinicId(clinicId);
        setApplyDoctorName(applyDoctorName);
        setOfficeName(officeName);
        setPatientId(patientId);
        setStudyDate(studyDate);
        setStudyBody(studyBody);
        setReportDoctorId(reportDoctorId);
        setImageShow(imageShow);
        setDiagnosis(diagnosis);
        setAuditDoctorId(auditDoctorId);
        setModality(modality);
        setHospitalName(hospitalName);
    }

    /**
     * These accessors, like those below, only read or assign the field; they do no validation and
     * no copying.
     */
    public int getAuditDoctorId() {
        return auditDoctorId;
    }

    public void setAuditDoctorId(int auditDoctorId) {
        this.auditDoctorId = auditDoctorId;
    }

    public int getReportDoctorId() {
        return reportDoctorId;
    }

    public void setReportDoctorId(int reportDoctorId) {
        this.reportDoctorId = reportDoctorId;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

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

    public String getPatientAge() {
        return patientAge;
    }

    public void setPatientAge(String patientAge) {
        this.patientAge = patientAge;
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

    public String getApplyDoctorName() {
        return applyDoctorName;
    }

    public void setApplyDoctorName(String applyDoctorName) {
        this.applyDoctorName = applyDoctorName;
    }

    public String getOfficeName() {
        return officeName;
    }

    public void setOfficeName(String officeName) {
        this.officeName = officeName;
    }

    public String getPatientId() {
        return patientId;
    }

    public void setPatientId(String patientId) {
        this.patientId = patientId;
    }

    public String getStudyDate() {
        return studyDate;
    }

    public void setStudyDate(String studyDate) {
        this.studyDate = studyDate;
    }

    public String getStudyBody() {
        return studyBody;
    }

    public void setStudyBody(String studyBody) {
        this.studyBody = studyBody;
    }

    public String getImageShow() {
        return imageShow;
    }

    public void setImageShow(String imageShow) {
        this.imageShow = imageShow;
    }

    public String getDiagnosis() {
        return diagnosis;
    }

    public void setDiagnosis(String diagnosis) {
        this.diagnosis = diagnosis;
    }

    public String getModality() {
        return modality;
    }

    public void setModality(String modality) {
        this.modality = modality;
    }

    public String getHospitalName() {
        return hospitalName;
    }

    public void setHospitalName(String hospitalName) {
        this.hospitalName = hospitalName;
    }

    @Override
    public String toString() {
        // Every field is printed, including token. String values appear in single quotes, so a
        // null prints as 'null'. The two ids are printed bare, with auditDoctorId last.
        return "SaveReportParameterBean{" +
                "token='" + token + '\'' +
                ", uuid='" + uuid + '\'' +
                ", patientName='" + patientName + '\'' +
                ", patientSex='" + patientSex + '\'' +
                ", patientAge='" + patientAge + '\'' +
                ", typeName='" + typeName + '\'' +
                ", clinicId='" + clinicId + '\'' +
                ", applyDoctorName='" + applyDoctorName + '\'' +
                ", officeName='" + officeName + '\'' +
                ", patientId='" + patientId + '\'' +
                ", studyDate='" + studyDate + '\'' +
                ", studyBody='" + studyBody + '\'' +
                ", reportDoctorId=" + reportDoctorId +
                ", imageShow='" + imageShow + '\'' +
                ", diagnosis='" + diagnosis + '\'' +
                ", modality='" + modality + '\'' +
                ", hospitalName='" + hospitalName + '\'' +
                ", auditDoctorId=" + auditDoctorId +
                '}';
    }
}
