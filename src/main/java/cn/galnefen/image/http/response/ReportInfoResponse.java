/*
 * Holds one report's patient, study, doctor and text fields as plain getters and setters plus a
 * toString. Like the other BaseResponse subclasses it has no logic, so every value is exactly what
 * was set or deserialized, and it also carries BaseResponse's flag and msg.
 */
package cn.galnefen.image.http.response;

public class ReportInfoResponse extends BaseResponse{

    /**
     * id and status are primitive, so absent keys read as 0.
     */
    private int id;
    private String studyUid;
    private String patientName;
    private String patientSex;
    private String patientAge;
    private String typeName;
    private String clinicId;
    private String applyDoctorName;
    /**
     * The reporting doctor appears twice: as this nested ReportDoctorBean and as the flat
     * reportDoctorId and reportDoctorName further down. Nothing in this class keeps them in step,
     * so code reading one must not assume the other matches.
     */
    private ReportDoctorBean reportDoctor;
    private String patientId;
    /**
     * Report and study dates are kept as Strings with no parsing here.
     */
    private String reportDate;
    private String studyDate;
    private int status;
    /**
     * Report text fields (reportBody, imageShow, diagnosis) are free Strings with no length or
     * format checks.
     */
    private String reportBody;
    private String imageShow;
    private String diagnosis;
    private String officeName;
    /**
     * Same double form as reportDoctor: a nested bean here and the flat auditDoctorId and
     * auditDoctorName below, with no syncing between them.
     */
    private ReportDoctorBean auditDoctor;
    private String auditDate;
    private String modality;
    private String hospitalName;
    /**
     * Stored and returned as a String; anything rendered from it is built outside this class.
     */
    private String qrcode;
    /**
     * Object, unlike reportDoctorName, so any JSON type is accepted. With Gson a string comes back
     * as String but a number as Double, so callers must check the type before casting.
     */
    private Object auditDoctorName;
    /**
     * 0 when the key is missing, which callers cannot tell from a real id of 0; the same holds for
     * auditDoctorId.
     */
    private int reportDoctorId;
    private String reportDoctorName;
    private String studyBody;
    private int auditDoctorId;

    public String getReportBody() {
        return reportBody;
    }

    public void setReportBody(String reportBody) {
        this.reportBody = reportBody;
    }

    public String getOfficeName() {
        return officeName;
    }

    public void setOfficeName(String officeName) {
        this.officeName = officeName;
    }

    public String getClinicId() {
        return clinicId;
    }

    public void setClinicId(String clinicId) {
        this.clinicId = clinicId;
    }

    public String getPatientSex() {
        return patientSex;
    }

    public void setPatientSex(String patientSex) {
        this.patientSex = patientSex;
    }

    public String getModality() {
        return modality;
    }

    public void setModality(String modality) {
        this.modality = modality;
    }

    public String getPatientId() {
        return patientId;
    }

    public void setPatientId(String patientId) {
        this.patientId = patientId;
    }

    public String getQrcode() {
        return qrcode;
    }

    public void setQrcode(String qrcode) {
        this.qrcode = qrcode;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public Object getAuditDoctorName() {
        return auditDoctorName;
    }

    public void setAuditDoctorName(Object auditDoctorName) {
        this.auditDoctorName = auditDoctorName;
    }

    public String getReportDate() {
        return reportDate;
    }

    public void setReportDate(String reportDate) {
        this.reportDate = reportDate;
    }

    public int getReportDoctorId() {
        return reportDoctorId;
    }

    public void setReportDoctorId(int reportDoctorId) {
        this.reportDoctorId = reportDoctorId;
    }

    public String getPatientAge() {
        return patientAge;
    }

    public void setPatientAge(String patientAge) {
        this.patientAge = patientAge;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getReportDoctorName() {
        return reportDoctorName;
    }

    public void setReportDoctorName(String reportDoctorName) {
        this.reportDoctorName = reportDoctorName;
    }

    public String getStudyUid() {
        return studyUid;
    }

    public void setStudyUid(String studyUid) {
        this.studyUid = studyUid;
    }

    public String getAuditDate() {
        return auditDate;
    }

    public void setAuditDate(String auditDate) {
        this.auditDate = auditDate;
    }

    public String getImageShow() {
        return imageShow;
    }

    public void setImageShow(String imageShow) {
        this.imageShow = imageShow;
    }

    public String getStudyBody() {
        return studyBody;
    }

    public void setStudyBody(String studyBody) {
        this.studyBody = studyBody;
    }

    public String getPatientName() {
        return patientName;
    }

    public void setPatientName(String patientName) {
        this.patientName = patientName;
    }

    public int getAuditDoctorId() {
        return auditDoctorId;
    }

    public void setAuditDoctorId(int auditDoctorId) {
        this.auditDoctorId = auditDoctorId;
    }

    public ReportDoctorBean getReportDoctor() {
        return reportDoctor;
    }

    public void setReportDoctor(ReportDoctorBean reportDoctor) {
        this.reportDoctor = reportDoctor;
    }

    public String getDiagnosis() {
        return diagnosis;
    }

    public void setDiagnosis(String diagnosis) {
        this.diagnosis = diagnosis;
    }

    public String getApplyDoctorName() {
        return applyDoctorName;
    }

    public void setApplyDoctorName(String applyDoctorName) {
        this.applyDoctorName = applyDoctorName;
    }

    public String getHospitalName() {
        return hospitalName;
    }

    public void setHospitalName(String hospitalName) {
        this.hospitalName = hospitalName;
    }

    public ReportDoctorBean getAuditDoctor() {
        return auditDoctor;
    }

    public void setAuditDoctor(ReportDoctorBean auditDoctor) {
        this.auditDoctor = auditDoctor;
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

    /**
     * Nested doctors print as default Object strings because ReportDoctorBean has no toString. For
     * readable names, use reportDoctorName or getReportDoctor().getName().
     */
    @Override
    public String toString() {
        return "ReportInfoResponse{" +
                "id=" + id +
                ", studyUid='" + studyUid + '\'' +
                ", patientName='" + patientName + '\'' +
                ", patientSex='" + patientSex + '\'' +
                ", patientAge='" + patientAge + '\'' +
                ", typeName='" + typeName + '\'' +
                ", clinicId='" + clinicId + '\'' +
                ", applyDoctorName='" + applyDoctorName + '\'' +
                ", reportDoctor=" + reportDoctor +
                ", patientId='" + patientId + '\'' +
                ", reportDate='" + reportDate + '\'' +
                ", studyDate='" + studyDate + '\'' +
                ", status=" + status +
                ", reportBody='" + reportBody + '\'' +
                ", imageShow='" + imageShow + '\'' +
                ", diagnosis='" + diagnosis + '\'' +
                ", officeName='" + officeName + '\'' +
                ", auditDoctor=" + auditDoctor +
                ", auditDate='" + auditDate + '\'' +
                ", modality='" + modality + '\'' +
                ", hospitalName='" + hospitalName + '\'' +
                ", qrcode='" + qrcode + '\'' +
                ", auditDoctorName=" + auditDoctorName +
                ", reportDoctorId=" + reportDoctorId +
                ", reportDoctorName=" + reportDoctorName +
                ", studyBody='" + studyBody + '\'' +
                ", auditDoctorId=" + auditDoctorId +
                '}';
    }

    /**
     * Static, so it can be created without an enclosing report; the same type backs both
     * reportDoctor and auditDoctor.
     */
    public static class ReportDoctorBean {
        private String name;
        /**
         * int, so 0 when the key is absent.
         */
        private int id;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }
    }
}
