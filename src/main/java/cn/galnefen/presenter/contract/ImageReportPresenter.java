/*
 * Loads a study's report status, starts report writing, fetches report contents and doctor details
 * from the report service, and hands every result to the ImageReportView. Each method builds a
 * Retrofit call, enqueues it so it runs off the calling thread, then registers it with
 * CallCacheUtils. Each method returns before any response. Results reach the view later, through
 * the ok or error override of a BaseCallBackAdapter. All four requests share the view given to the
 * constructor.
 */
package cn.galnefen.presenter.contract;

import android.app.Activity;

import cn.galnefen.image.http.callback.BaseCallBackAdapter;
import cn.galnefen.image.http.response.BaseInfoResponse;
import cn.galnefen.image.http.response.DoctorInfoResponse;
import cn.galnefen.image.http.response.ReportInfoResponse;
import cn.galnefen.image.http.response.StudyQrcodeResponse;
import cn.galnefen.library.LogUtils;
import cn.galnefen.okhttp.CallCacheUtils;
import cn.galnefen.presenter.implement.IImageReportPresenter;
import cn.galnefen.presenter.view.ImageReportView;
import cn.galnefen.report.ReportClient;

import retrofit2.Call;

public class ImageReportPresenter implements IImageReportPresenter {
    private static final String TAG = ImageReportPresenter.class.getSimpleName();
    private Activity activity;
    private ImageReportView view;

    public ImageReportPresenter(Activity activity, ImageReportView view) {
        this.activity = activity;
        this.view = view;
    }

    @Override
    public void getReportStatus(String token, String uuid) {
        // The status lookup needs both the token and the study uuid. Its body goes to the view
        // unchanged.
        Call<BaseInfoResponse> call = ReportClient.getReportService().getBseInfo(token, uuid);
        call.enqueue(new BaseCallBackAdapter<BaseInfoResponse>() {
            @Override
            protected boolean ok(BaseInfoResponse body) {
                view.getReportStatus(body);
                return false;
            }

            @Override
            protected boolean error(String error) {
                view.error(error);
                return false;
            }
        });
        // Registration happens after enqueue, so the call is already in flight when CallCacheUtils
        // receives it.
        CallCacheUtils.addCall(call);
    }

    @Override
    public void beginReportWrite(String token, String uuid) {
        Call<StudyQrcodeResponse> call = ReportClient.getReportService().startWrite(token, uuid);
        call.enqueue(new BaseCallBackAdapter<StudyQrcodeResponse>() {
            @Override
            protected boolean ok(StudyQrcodeResponse body) {
                view.isBeginReportWrite(body);
                return false;
            }

            // Failure is reported through the same view method as success. A caller of
            // isBeginReportWrite therefore checks the flag rather than waiting for a separate
            // error callback.
            @Override
            protected boolean error(String error) {
                // The synthesized response carries flag false, an empty qrcode and the error text
                // as msg. For example, a timeout message arrives as msg with no QR code.
                StudyQrcodeResponse studyQrcodeResponse = new StudyQrcodeResponse();
                studyQrcodeResponse.setFlag(false);
                studyQrcodeResponse.setQrcode("");
                studyQrcodeResponse.setMsg(error);
                view.isBeginReportWrite(studyQrcodeResponse);
                return false;
            }
        });

        CallCacheUtils.addCall(call);
    }

    @Override
    public void getReportData(String token, String uuid) {
        Call<ReportInfoResponse> call = ReportClient.getReportService().getReportInfo(token, uuid);
        call.enqueue(new BaseCallBackAdapter<ReportInfoResponse>() {
            @Override
            protected boolean ok(ReportInfoResponse body) {
                view.getReportData(body);
                return false;
            }

            @Override
            protected boolean error(String error) {
                // Only this failure path and the doctor lookup's failure path log before
                // forwarding the error.
                LogUtils.d(TAG, "reportdata----null");
                view.error(error);
                return false;
            }
        });
        CallCacheUtils.addCall(call);
    }

    @Override
    public void getDocotorData(String token) {
        Call<DoctorInfoResponse> call = ReportClient.getReportService().getDoctorInfo(token);
        call.enqueue(new BaseCallBackAdapter<DoctorInfoResponse>() {
            @Override
            protected boolean ok(DoctorInfoResponse body) {
                view.getDocotorData(body);
                return false;
            }

            @Override
            protected boolean error(String error) {
                LogUtils.d(TAG, "aa-----------------------1");
                view.error(error);
                return false;
            }
        });
        CallCacheUtils.addCall(call);
    }
}
