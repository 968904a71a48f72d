package cn.galnefen.judian.model.response;

import cn.galnefen.image.http.response.BaseResponse;
import cn.galnefen.judian.model.entity.Doctor;

/**
 * report/view的回答. 报告字段与Report同名，ReportPresenter经Gson转换成Report使用，
 * 因此这里只有字段.
 */
public class ReportResponse extends BaseResponse {
    private int id;
    private String studyUid;
    private String patientName;
    private String patientSex;
    private String patientAge;
    private String typeName;
    private String clinicId;
    private String applyDoctorName;
    private Doctor reportDoctor;
    private String patientId;
    private String reportDate;
    private String studyDate;
    private int status;
    private String reportBody;
    private String imageShow;
    private String diagnosis;
    private String officeName;
    private Doctor auditDoctor;
    private String auditDate;
    private String modality;
    private String hospitalName;
    private String qrcode;
}
