/*
 * Holds one row of a study listing as plain mutable fields: patient identity and demographics, the
 * study key, modality, image count, description, date and a status code. Each field is read and
 * written through a matching getter and setter, with no checks or conversion. The class adds no
 * behaviour besides toString. StudyListResponse keeps these rows in its list.
 */
package cn.galnefen.judian.model.entity;

public class ListStudy {
    private String patientName;
    private String patientSex;
    private String clinicId;
    private String modality;
    private String accessionNo;
    private String patientId;
    /**
     * Kept as a long here, while StudyInfoResponse holds its studyKey as an int. A value above
     * 2147483647 therefore fits in this class but not in that one.
     */
    private long studyKey;
    private int totalImage;
    private String uuid;
    private boolean isAttention;
    private String institution;
    private String studyDesc;
    /**
     * Age and study date are kept as text exactly as set; nothing here parses or validates their
     * format.
     */
    private String patientAge;
    private String studyDate;
    /**
     * Numeric status code, 0 on a fresh object; the class gives its values no meaning and does not
     * restrict their range.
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

    public long getStudyKey() {
        return studyKey;
    }

    public void setStudyKey(long studyKey) {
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

    /**
     * By JavaBeans naming, isAttention and setAttention expose this field as a boolean property
     * called attention, not isAttention.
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
        // Prints every field in declaration order. Text fields are wrapped in single quotes, so a
        // null one shows as 'null', while the numbers and the boolean are printed bare.
        return "ListStudy{" +
                "patientName='" + patientName + '\'' +
                ", patientSex='" + patientSex + '\'' +
                ", clinicId='" + clinicId + '\'' +
                ", modality='" + modality + '\'' +
                ", accessionNo='" + accessionNo + '\'' +
                ", patientId='" + patientId + '\'' +
                ", studyKey=" + studyKey +
                ", totalImage=" + totalImage +
                ", uuid='" + uuid + '\'' +
                ", isAttention=" + isAttention +
                ", institution='" + institution + '\'' +
                ", studyDesc='" + studyDesc + '\'' +
                ", patientAge='" + patientAge + '\'' +
                ", studyDate='" + studyDate + '\'' +
                ", status=" + status +
                '}';
    }
}
