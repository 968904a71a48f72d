/*
 * Holds one report as mutable fields: patient and study identity, hospital, office and type names,
 * modality, diagnosis and body text, several date strings, and a status code. It also holds two
 * Doctor objects, one for the report and one for the audit. Each field is read and written through
 * a plain getter and setter. The only logic is toString, which prints every field.
 */
package cn.galnefen.judian.model.entity;

public class Report {
    private String qrcode;
    private String hospitalName;
    private String modality;
    /**
     * All dates in this class (audit, study and report) are kept as text exactly as set; nothing
     * parses, orders or compares them.
     */
    private String auditDate;
    /**
     * The audit and report doctors are full Doctor objects, while the applying doctor in
     * applyDoctorName is only a name string.
     */
    private Doctor auditDoctor;
    private String officeName;
    private String diagnosis;
    /**
     * imageShow, diagnosis and reportBody are free text stored as given, with no length or format
     * limit applied here.
     */
    private String imageShow;
    private String reportBody;
    /**
     * Int status code, 0 for a fresh object; the class attaches no meaning to its values.
     */
    private int status;
    private String studyDate;
    private String reportDate;
    private String patientId;
    private Doctor reportDoctor;
    private String applyDoctorName;
    private String clinicId;
    private String typeName;
    private String patientAge;
    private String patientSex;
    private String patientName;
    private String studyUid;
    /**
     * Primitive id, so an object whose setId was never called reports 0 rather than null.
     */
    private int id;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getStudyUid() {
        return studyUid;
    }

    public void setStudyUid(String studyUid) {
        this.studyUid = studyUid;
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

    public Doctor getReportDoctor() {
        return reportDoctor;
    }

    public void setReportDoctor(Doctor reportDoctor) {
        this.reportDoctor = reportDoctor;
    }

    public String getPatientId() {
        return patientId;
    }

    public void setPatientId(String patientId) {
        this.patientId = patientId;
    }

    public String getReportDate() {
        return reportDate;
    }

    public void setReportDate(String reportDate) {
        this.reportDate = reportDate;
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

    public String getReportBody() {
        return reportBody;
    }

    public void setReportBody(String reportBody) {
        this.reportBody = reportBody;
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

    public String getOfficeName() {
        return officeName;
    }

    public void setOfficeName(String officeName) {
        this.officeName = officeName;
    }

    public Doctor getAuditDoctor() {
        return auditDoctor;
    }

    public void setAuditDoctor(Doctor auditDoctor) {
        this.auditDoctor = auditDoctor;
    }

    public String getAuditDate() {
        return auditDate;
    }

    public void setAuditDate(String auditDate) {
        this.auditDate = auditDate;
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

    public String getQrcode() {
        return qrcode;
    }

    public void setQrcode(String qrcode) {
        this.qrcode = qrcode;
    }

    @Override
    public String toString() {
        // Lists fields in declaration order. The two Doctor fields are printed through their own
        // toString, and a null one appears as null without quotes. A null text field, by contrast,
        // appears as 'null' inside quotes.
        return "Report{" +
                "qrcode='" + qrcode + '\'' +
                ", hospitalName='" + hospitalName + '\'' +
                ", modality='" + modality + '\'' +
                ", auditDate='" + auditDate + '\'' +
                ", auditDoctor=" + auditDoctor +
                ", officeName='" + officeName + '\'' +
                ", diagnosis='" + diagnosis + '\'' +
                ", imageShow='" + imageShow + '\'' +
                ", reportBody='" + reportBody + '\'' +
                ", status=" + status +
                ", studyDate='" + studyDate + '\'' +
                ", reportDate='" + reportDate + '\'' +
                ", patientId='" + patientId + '\'' +
                ", reportDoctor=" + reportDoctor +
                ", applyDoctorName='" + applyDoctorName + '\'' +
                ", clinicId='" + clinicId + '\'' +
                ", typeName='" + typeName + '\'' +
                ", patientAge='" + patientAge + '\'' +
                ", patientSex='" + patientSex + '\'' +
                ", patientName='" + patientName + '\'' +
                ", studyUid='" + studyUid + '\'' +
                ", id=" + id +
                '}';
    }
}
