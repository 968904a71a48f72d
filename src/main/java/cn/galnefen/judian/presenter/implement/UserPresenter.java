/*
 * Handles account requests: an SMS code for registration or for password recovery, registering,
 * and resetting a password. Each method enqueues one call and registers it with CallCacheUtils,
 * and the callbacks send data or error text to UserView. The two SMS methods share the view's
 * getRegSms callback and the two account methods share getResponse, so the view gets results the
 * same way whichever flow started them.
 */
package cn.galnefen.judian.presenter.implement;

import android.support.annotation.NonNull;

import cn.galnefen.image.http.callback.BaseCallBackAdapter;
import cn.galnefen.image.http.response.BaseResponse;
import cn.galnefen.judian.display.view.UserView;
import cn.galnefen.judian.model.api.ApiClient;
import cn.galnefen.judian.model.response.Sms;
import cn.galnefen.judian.presenter.contract.IUserPresenter;
import cn.galnefen.okhttp.CallCacheUtils;

import retrofit2.Call;

public class UserPresenter implements IUserPresenter {
    private static final String TAG = UserPresenter.class.getSimpleName();
    private UserView userView;

    public UserPresenter(UserView userView) {
        this.userView = userView;
    }

    @Override
    public void getRegSms(@NonNull String username) {
        Call<Sms> call = ApiClient.userApiService.getRegSms(username);
        call.enqueue(new BaseCallBackAdapter<Sms>() {
            @Override
            protected boolean ok(Sms body) {
                userView.getRegSms(body);
                return false;
            }

            @Override
            protected boolean error(String error) {
                userView.error(error);
                return false;
            }
        });

        CallCacheUtils.addCall(call);
    }

    @Override
    public void getFindPwdSms(@NonNull String username) {
        // This uses the password-recovery SMS endpoint but reports through getRegSms, so the
        // callback alone does not show which kind of code was requested.
        Call<Sms> call = ApiClient.userApiService.getFindPasswordSms(username);
        call.enqueue(new BaseCallBackAdapter<Sms>() {
            @Override
            protected boolean ok(Sms body) {
                userView.getRegSms(body);
                return false;
            }

            @Override
            protected boolean error(String error) {
                userView.error(error);
                return false;
            }
        });

        CallCacheUtils.addCall(call);
    }

    @Override
    public void register(@NonNull String username, @NonNull String password, @NonNull String verifyCode) {
        // username, password and verifyCode go to the server in a single request. The response is
        // passed to the view whole, so its content is checked there.
        Call<BaseResponse> call = ApiClient.userApiService.register(username, password, verifyCode);
        call.enqueue(new BaseCallBackAdapter<BaseResponse>() {
            @Override
            protected boolean ok(BaseResponse body) {
                userView.getResponse(body);
                return false;
            }

            @Override
            protected boolean error(String error) {
                userView.error(error);
                return false;
            }
        });

        CallCacheUtils.addCall(call);
    }

    @Override
    public void findPwd(@NonNull String username, @NonNull String password, @NonNull String verifyCode) {
        // This has the same shape as register but calls the password-recovery endpoint, sending
        // the new password and code with the username.
        Call<BaseResponse> call = ApiClient.userApiService.findPassword(username, password, verifyCode);
        call.enqueue(new BaseCallBackAdapter<BaseResponse>() {
            @Override
            protected boolean ok(BaseResponse body) {
                userView.getResponse(body);
                return false;
            }

            @Override
            protected boolean error(String error) {
                userView.error(error);
                return false;
            }
        });

        CallCacheUtils.addCall(call);
    }
}
