/*
 * Supplies the user-info screen with profile data, follow results and an app update check. Each
 * method enqueues one call and registers it with CallCacheUtils, and the callbacks report to
 * UserInfoView. The activity is used only to read the locally stored UserInfo when the server
 * answers with the real-name verification message.
 */
package cn.galnefen.judian.presenter.implement;

import android.app.Activity;
import android.support.annotation.NonNull;

import cn.galnefen.image.http.callback.BaseCallBackAdapter;
import cn.galnefen.image.http.response.BaseResponse;
import cn.galnefen.judian.display.view.UserInfoView;
import cn.galnefen.judian.model.api.ApiClient;
import cn.galnefen.judian.model.response.AppUpdateResponse;
import cn.galnefen.judian.model.response.UserInfoResponse;
import cn.galnefen.judian.presenter.contract.IUserInfoPresenter;
import cn.galnefen.library.LogUtils;
import cn.galnefen.okhttp.CallCacheUtils;
import cn.galnefen.userinfo.LoginShared;
import cn.galnefen.userinfo.UserInfo;

import retrofit2.Call;

public class UserInfoPresenter implements IUserInfoPresenter {
    public static final String TAG = UserInfoPresenter.class.getSimpleName();

    private UserInfoView view;
    private Activity activity;

    public UserInfoPresenter(UserInfoView view, Activity activity) {
        this.view = view;
        this.activity = activity;
    }

    @Override
    public void getUserInfo(@NonNull String token) {
        Call<UserInfoResponse> call = ApiClient.userApiService.getUserInfo(token);
        call.enqueue(new BaseCallBackAdapter<UserInfoResponse>() {
            @Override
            protected boolean ok(UserInfoResponse body) {
                LogUtils.d(TAG, "LoginShared status ok" + body.getInfo());
                view.getUserInfo(body.getInfo());
                return false;
            }

            @Override
            protected boolean error(String error) {
                LogUtils.d(TAG, "LoginShared status error" + error);
                // When the message matches, the locally saved UserInfo stands in for server data
                // with status forced to 0. Any other error is only logged, and the view gets no
                // call.
                if (error.equals("请先实名认证")) {
                    UserInfo info = LoginShared.getUserInfo(activity);
                    info.setStatus(0);
                    view.getUserInfo(info);
                }
                return false;
            }
        });

        CallCacheUtils.addCall(call);
    }

    @Override
    public void attention(@NonNull final String studyId, @NonNull String token) {
        Call<BaseResponse> call = ApiClient.queryService.studyAttention(studyId, token);
        call.enqueue(new BaseCallBackAdapter<BaseResponse>() {
            @Override
            protected boolean ok(BaseResponse body) {
                // Both outcomes report back with the same studyId so the view can match the result
                // to its item. The boolean is the only difference between success and failure, and
                // no error text is passed.
                view.onAttention(true, studyId);
                return false;
            }

            @Override
            protected boolean error(String error) {
                view.onAttention(false, studyId);
                return false;
            }
        });

        CallCacheUtils.addCall(call);
    }

    @Override
    public void getUpdateInfo(@NonNull String version) {
        // version is sent as given, and only the updated field of the reply reaches the view.
        Call<AppUpdateResponse> call = ApiClient.updateService.getAppVersion(version);
        call.enqueue(new BaseCallBackAdapter<AppUpdateResponse>() {
            @Override
            protected boolean ok(AppUpdateResponse body) {
                LogUtils.d(TAG, "getUpdateInfo body" + body);
                view.getVersionInfo(body.getUpdated());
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
