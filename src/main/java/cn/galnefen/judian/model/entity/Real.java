/*
 * Groups the data of a Real record: name and idCard strings, one Hosp, one Offic, a list of linked
 * Hosp entries, an int position and four path strings. Each is reached through a plain getter and
 * setter. RealResponse carries one instance of it.
 */
package cn.galnefen.judian.model.entity;

import java.util.List;

public class Real {
    private String name;
    private String idCard;
    private Hosp hospital;
    private Offic office;
    /**
     * The list is stored and returned as the same reference that was passed in, so a change made
     * through either side shows up in the other.
     */
    private List<Hosp> linkHospitals;
    /**
     * A bare int that defaults to 0; nothing here ties it to positionPath or limits its range.
     */
    private int position;
    /**
     * The four path fields are plain strings; nothing here checks that they point to existing
     * files or agree with the other fields.
     */
    private String idCardFrontPath;
    private String idCardBackPath;
    private String certificatePath;
    private String positionPath;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIdCard() {
        return idCard;
    }

    public void setIdCard(String idCard) {
        this.idCard = idCard;
    }

    public Hosp getHospital() {
        return hospital;
    }

    public void setHospital(Hosp hospital) {
        this.hospital = hospital;
    }

    public Offic getOffice() {
        return office;
    }

    public void setOffice(Offic office) {
        this.office = office;
    }

    public List<Hosp> getLinkHospitals() {
        return linkHospitals;
    }

    public void setLinkHospitals(List<Hosp> linkHospitals) {
        this.linkHospitals = linkHospitals;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public String getIdCardFrontPath() {
        return idCardFrontPath;
    }

    public void setIdCardFrontPath(String idCardFrontPath) {
        this.idCardFrontPath = idCardFrontPath;
    }

    public String getIdCardBackPath() {
        return idCardBackPath;
    }

    public void setIdCardBackPath(String idCardBackPath) {
        this.idCardBackPath = idCardBackPath;
    }

    public String getCertificatePath() {
        return certificatePath;
    }

    public void setCertificatePath(String certificatePath) {
        this.certificatePath = certificatePath;
    }

    public String getPositionPath() {
        return positionPath;
    }

    public void setPositionPath(String positionPath) {
        this.positionPath = positionPath;
    }
}
