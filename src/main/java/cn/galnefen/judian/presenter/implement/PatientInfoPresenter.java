/*
 * Serves the study detail screen by fetching one study by id and by following or unfollowing it,
 * all with the same token. Each call is enqueued, registered with CallCacheUtils, and reports
 * failure through view.error. Successes go to onGetStudyFromNet or onAttention.
 */
package cn.galnefen.judian.presenter.implement;

import android.support.annotation.NonNull;

import cn.galnefen.image.entity.StudyInfo;
import cn.galnefen.image.http.callback.BaseCallBackAdapter;
import cn.galnefen.image.http.response.BaseResponse;
import cn.galnefen.image.http.utils.EntityUtils;
import cn.galnefen.judian.display.view.PatientInfoView;
import cn.galnefen.judian.model.api.ApiClient;
import cn.galnefen.judian.model.response.StudyInfoResponse;
import cn.galnefen.judian.presenter.contract.IPatientInfoPresenter;
import cn.galnefen.okhttp.CallCacheUtils;

import retrofit2.Call;

public class PatientInfoPresenter implements IPatientInfoPresenter {


    /**
     * This one view receives every callback from all three requests.
     */
    private PatientInfoView view;
    public PatientInfoPresenter(PatientInfoView patientInfoView) {
        this.view = patientInfoView;
    }

    @Override
    public void getStudyFromNet(@NonNull String studyId, @NonNull String token) {
        Call<StudyInfoResponse> call = ApiClient.queryService.queryStudyInfo(studyId, token);
        call.enqueue(new BaseCallBackAdapter<StudyInfoResponse>() {
            @Override
            protected boolean ok(StudyInfoResponse body) {
                // The response becomes a StudyInfo by serialising it to JSON with the shared gson
                // and parsing that back. Only fields whose JSON names match StudyInfo's carry
                // over; the others are not set from the response.
                StudyInfo study = EntityUtils.gson.fromJson(EntityUtils.gson.toJson(body), StudyInfo.class);
                view.onGetStudyFromNet(study);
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
    public void attention(@NonNull String studyId, @NonNull String token) {
        // Following and unfollowing use separate endpoints with the same study id and token
        // arguments.
        Call<BaseResponse> call = ApiClient.queryService.studyAttention(studyId, token);
        call.enqueue(new BaseCallBackAdapter<BaseResponse>() {
            @Override
            protected boolean ok(BaseResponse body) {
                // onAttention receives the new follow state: true here after following, false in
                // attentionCancel after unfollowing.
                view.onAttention(true);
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
    public void attentionCancel(@NonNull String studyId, @NonNull String token) {
        Call<BaseResponse> call = ApiClient.queryService.studyAttentionCancel(studyId, token);
        call.enqueue(new BaseCallBackAdapter<BaseResponse>() {
            @Override
            protected boolean ok(BaseResponse body) {
                view.onAttention(false);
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
