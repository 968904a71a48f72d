/*
 * Holds one study's id, patient data, modality, institution and last update, with getters only.
 */
package cn.galnefen.image.entity;

import java.util.Date;

/**
 * 一次检查(PACS接口studies/的一项). Gson按字段名读取.
 */
public class Study {
    private String uuid;
    private String patientName;
    private String patientSex;
    /**
     * 出生日期，格式yyyy-MM-dd HH:mm:ss，列表里换算成年龄.
     */
    private String patientBD;
    private String modality;
    private String institution;
    /**
     * 最后更新时间，列表里显示其日期.
     */
    private Date update;

    public String getUuid() {
        return uuid;
    }

    public String getPatientName() {
        return patientName;
    }

    public String getPatientSex() {
        return patientSex;
    }

    public String getPatientBD() {
        return patientBD;
    }

    public String getModality() {
        return modality;
    }

    public String getInstitution() {
        return institution;
    }

    public Date getUpdate() {
        return update;
    }
}
