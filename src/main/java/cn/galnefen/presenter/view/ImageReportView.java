/*
 * Callbacks a presenter uses to give the report screen its results: whether the report may be
 * written, report and doctor data from a scanned QR code, and the submit status.
 */
package cn.galnefen.presenter.view;

import cn.galnefen.image.http.response.BaseInfoResponse;
import cn.galnefen.image.http.response.DoctorInfoResponse;
import cn.galnefen.image.http.response.ReportInfoResponse;
import cn.galnefen.image.http.response.StudyQrcodeResponse;
import cn.galnefen.view.BaseView;

public interface ImageReportView extends BaseView {
    //判断能否读写
    void isBeginReportWrite(StudyQrcodeResponse response);

    //扫描二维码，获取报告信息
    void getReportData(ReportInfoResponse response);

    //扫描二维码，获取医生信息
    void getDocotorData(DoctorInfoResponse response);

    //返回提交报告的状态
    void getReportStatus(BaseInfoResponse response);
}
