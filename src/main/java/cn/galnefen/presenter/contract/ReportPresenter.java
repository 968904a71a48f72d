/*
 * Submits a filled-in report and an audited report to the report service. Both methods unpack a
 * SaveReportParameterBean into individual service arguments, enqueue the call asynchronously and
 * register it with CallCacheUtils. On success the view is told only that the save finished, since
 * the response body is not passed on. On failure the view receives the error text through the same
 * error method in both paths. The two submissions differ only in the service method and in the
 * extra auditDoctorId that the audit submission sends.
 */
package cn.galnefen.presenter.contract;

import cn.galnefen.image.entity.SaveReportParameterBean;
import cn.galnefen.image.http.callback.BaseCallBackAdapter;
import cn.galnefen.image.http.response.BaseInfoResponse;
import cn.galnefen.okhttp.CallCacheUtils;
import cn.galnefen.presenter.implement.IReportView;
import cn.galnefen.presenter.view.ReportView;
import cn.galnefen.report.ReportClient;

import retrofit2.Call;

public class ReportPresenter implements IReportView {
    private ReportView view;

    public ReportPresenter(ReportView view) {
        this.view = view;
    }


    @Override
    public void postReportData(SaveReportParameterBean saveReportParameterBean) {
        // The arguments are positional, so their order must match saveReportInfo's parameter list
        // exactly. A swapped pair, such as patientSex and patientAge, would be sent in the wrong
        // fields without any compile error, because the values share a type.
        Call<BaseInfoResponse> call = ReportClient.getReportService().saveReportInfo(saveReportParameterBean.getToken(),
                saveReportParameterBean.getUuid(),
                saveReportParameterBean.getPatientName(),
                saveReportParameterBean.getPatientSex(),
                saveReportParameterBean.getPatientAge(),
                saveReportParameterBean.getTypeName(),
                saveReportParameterBean.getClinicId(),
                saveReportParameterBean.getApplyDoctorName(),
                saveReportParameterBean.getOfficeName(),
                saveReportParameterBean.getPatientId(),
                saveReportParameterBean.getStudyDate(),
                saveReportParameterBean.getStudyBody(),
                saveReportParameterBean.getReportDoctorId(),
                saveReportParameterBean.getImageShow(),
                saveReportParameterBean.getDiagnosis(),
                saveReportParameterBean.getModality(),
                saveReportParameterBean.getHospitalName());
        call.enqueue(new BaseCallBackAdapter<BaseInfoResponse>() {
            @Override
            protected boolean ok(BaseInfoResponse body) {
                // Success carries no data to the view. A caller needing the server's reply must
                // change this path.
                view.postReportData();
                return false;
            }

            @Override
            protected boolean error(String error) {
                view.error(error);
                return false;
            }
        });
        CallCacheUtils.addCall(call);
    }

    @Override
    public void postAuditData(SaveReportParameterBean saveReportParameterBean) {
        // Same order as the report submission, except that auditDoctorId sits between diagnosis
        // and modality. Keep that position if saveAuditInfo's parameters change.
        Call<BaseInfoResponse> call = ReportClient.getReportService().saveAuditInfo(saveReportParameterBean.getToken(),
                saveReportParameterBean.getUuid(),
                saveReportParameterBean.getPatientName(),
                saveReportParameterBean.getPatientSex(),
                saveReportParameterBean.getPatientAge(),
                saveReportParameterBean.getTypeName(),
                saveReportParameterBean.getClinicId(),
                saveReportParameterBean.getApplyDoctorName(),
                saveReportParameterBean.getOfficeName(),
                saveReportParameterBean.getPatientId(),
                saveReportParameterBean.getStudyDate(),
                saveReportParameterBean.getStudyBody(),
                saveReportParameterBean.getReportDoctorId(),
                saveReportParameterBean.getImageShow(),
                saveReportParameterBean.getDiagnosis(),
                saveReportParameterBean.getAuditDoctorId(),
                saveReportParameterBean.getModality(),
                saveReportParameterBean.getHospitalName());
        call.enqueue(new BaseCallBackAdapter<BaseInfoResponse>() {
            @Override
            protected boolean ok(BaseInfoResponse body) {
                // As with report submission, only completion is signalled, and the
                // BaseInfoResponse is dropped here.
                view.postAuditData();
                return false;
            }

            @Override
            protected boolean error(String error) {
                view.error(error);
                return false;
            }
        });
        CallCacheUtils.addCall(call);
    }
}
