/*
 * Mutable holder of one report's patient, study and doctor fields, with a getter and setter for
 * each and a toString that prints them all. Setters store values exactly as given, without checks,
 * trimming or conversion, and a later call simply overwrites the earlier value.
 */
package cn.galnefen.image.entity;

/**
 * The base-info fields the report dialogue gathers (BaseInfoLinearLayout.getReportInfo) and sends
 * with report/save or report/audit. checkTime is the study date sent when writing; auditTime is
 * the moment of submission sent instead when auditing.
 */
public class CommitParamsInfo {

    /**
     * Patient fields are plain strings, age included, so no number parsing or range check happens
     * here; an empty string and null are both kept as they are.
     */
    private String patientName;
    private String sex;
    private String age;
    private String typeName;
    private String clinicId;
    private String applyDoctor;
    private String officeName;
    private String patientId;
    /**
     * Both times are strings, so their format is whatever the caller puts in; this class neither
     * formats nor parses dates.
     */
    private String checkTime;
    private String auditTime;
    /**
     * 检查部位，FlowLayout 中的全部部位
     */
    private String bodyPosition;
    /**
     * Doctor ids are primitive ints defaulting to 0, so a never-set id cannot be told apart from
     * an id of 0.
     */
    private int reportDoctorId;
    private int auditDoctorId;
    /**
     * Stored as given; nothing here checks the value against any list of modalities.
     */
    private String modality;
    private String hospitalName;

    public String getPatientName() {
        return patientName;
    }

    public void setPatientName(String patientName) {
        this.patientName = patientName;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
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

    public String getApplyDoctor() {
        return applyDoctor;
    }

    public void setApplyDoctor(String applyDoctor) {
        this.applyDoctor = applyDoctor;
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

    public String getCheckTime() {
        return checkTime;
    }

    public void setCheckTime(String checkTime) {
        this.checkTime = checkTime;
    }

    public String getAuditTime() {
        return auditTime;
    }

    public void setAuditTime(String auditTime) {
        this.auditTime = auditTime;
    }

    public String getBodyPosition() {
        return bodyPosition;
    }

    public void setBodyPosition(String bodyPosition) {
        this.bodyPosition = bodyPosition;
    }

    public int getReportDoctorId() {
        return reportDoctorId;
    }

    public void setReportDoctorId(int reportDoctorId) {
        this.reportDoctorId = reportDoctorId;
    }

    public int getAuditDoctorId() {
        return auditDoctorId;
    }

    public void setAuditDoctorId(int auditDoctorId) {
        this.auditDoctorId = auditDoctorId;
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

    /**
     * Strings are printed in single quotes and ints bare, so a null name shows as
     * patientName='null' and an unset doctor id as reportDoctorId=0. Fields appear in declaration
     * order.
     */
    @Override
    public String toString() {
        return "CommitParamsInfo{" +
                "patientName='" + patientName + '\'' +
                ", sex='" + sex + '\'' +
                ", age='" + age + '\'' +
                ", typeName='" + typeName + '\'' +
                ", clinicId='" + clinicId + '\'' +
                ", applyDoctor='" + applyDoctor + '\'' +
                ", officeName='" + officeName + '\'' +
                ", patientId='" + patientId + '\'' +
                ", checkTime='" + checkTime + '\'' +
                ", auditTime='" + auditTime + '\'' +
                ", bodyPosition='" + bodyPosition + '\'' +
                ", reportDoctorId=" + reportDoctorId +
                ", auditDoctorId=" + auditDoctorId +
                ", modality='" + modality + '\'' +
                ", hospitalName='" + hospitalName + '\'' +
                '}';
    }
}
