/*
 * Plain data holder for the doctor's profile: most fields have only getters and are filled when
 * JSON is parsed into an instance, while setters exist only for phone, avatar, introduction,
 * special, nationality and status.
 */
package cn.galnefen.userinfo;

import cn.galnefen.judian.model.entity.Offic;

import java.util.ArrayList;
import java.util.List;

/**
 * The doctor's profile from real/info, also kept locally as JSON by LoginShared.
 * status: 0 unverified, 1 verified, 2 pending, -1 rejected.
 */
public class UserInfo {
    private int doctorId;
    private String name;
    private String phone;
    private String avatar;
    private String introduction;
    private String special;
    private String nationality;
    /**
     * Hospital and office start as empty objects rather than null, so the getters on a newly built
     * profile never return null.
     */
    private Hospital hospital = new Hospital();
    private Offic office = new Offic();
    /**
     * getLinkHospitals returns this list itself, so callers that add or remove entries change the
     * profile.
     */
    private List<Hospital> linkHospitals = new ArrayList<>();
    private String qrcode;
    private String qrcodeContent;
    private String spreadUrl;
    private int status;
    /**
     * reportWrite and reportAudit have no setters, so they change only when a profile is parsed
     * again.
     */
    private boolean reportWrite;
    private boolean reportAudit;

    public int getDoctorId() {
        return doctorId;
    }

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getIntroduction() {
        return introduction;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public String getSpecial() {
        return special;
    }

    public void setSpecial(String special) {
        this.special = special;
    }

    public String getNationality() {
        return nationality;
    }

    public void setNationality(String nationality) {
        this.nationality = nationality;
    }

    public Hospital getHospital() {
        return hospital;
    }

    public Offic getOffice() {
        return office;
    }

    public List<Hospital> getLinkHospitals() {
        return linkHospitals;
    }

    public String getQrcode() {
        return qrcode;
    }

    public String getQrcodeContent() {
        return qrcodeContent;
    }

    public String getSpreadUrl() {
        return spreadUrl;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public boolean isReportWrite() {
        return reportWrite;
    }

    public boolean isReportAudit() {
        return reportAudit;
    }
}
