/*
 * Drives the login screen. login sends the credentials and passes the returned User plus the typed
 * username to the LoginView. save stores a User in LoginShared before telling the view that login
 * succeeded. getUserInfo and getUpdateInfo fetch account and version data, and each request is
 * enqueued, registered with CallCacheUtils, and reports failures through loginView.error, apart
 * from one getUserInfo error handled specially.
 */
package cn.galnefen.judian.presenter.implement;

import android.content.Context;
import android.support.annotation.NonNull;

import cn.galnefen.image.http.callback.BaseCallBackAdapter;
import cn.galnefen.judian.display.view.LoginView;
import cn.galnefen.judian.model.api.ApiClient;
import cn.galnefen.judian.model.response.AppUpdateResponse;
import cn.galnefen.judian.model.response.UserInfoResponse;
import cn.galnefen.judian.model.response.UserResponse;
import cn.galnefen.judian.presenter.contract.ILoginPresenter;
import cn.galnefen.library.LogUtils;
import cn.galnefen.okhttp.CallCacheUtils;
import cn.galnefen.userinfo.LoginShared;
import cn.galnefen.userinfo.User;
import cn.galnefen.userinfo.UserInfo;

import retrofit2.Call;

public class LoginPresenter implements ILoginPresenter {
    private String TAG = LoginPresenter.class.getSimpleName();
    private LoginView loginView;
    /**
     * Used only on getUserInfo's error path to read the stored UserInfo; save uses the view's
     * context instead.
     */
    private Context mContext;

    public LoginPresenter(LoginView loginView, Context context) {
        this.loginView = loginView;
        this.mContext = context;
    }

    @Override
    public void login(@NonNull final String username, @NonNull String password) {
        Call<UserResponse> call = ApiClient.userApiService.login(username, password);
        call.enqueue(new BaseCallBackAdapter<UserResponse>() {
            @Override
            protected boolean ok(UserResponse body) {
                // username is final so this callback can hand it to the view together with the
                // server's User.
                loginView.login(body.getUser(), username);
                LogUtils.d(TAG, "--ok:" + body.toString());

                return false;
            }

            @Override
            protected boolean error(String error) {
                LogUtils.d(TAG, "--error:" + error);
                loginView.error(error);
                return false;
            }

            @Override
            public void onFailure(Call<UserResponse> call, Throwable t) {
                super.onFailure(call, t);
            }
        });
        CallCacheUtils.addCall(call);

    }

    @Override
    public void save(@NonNull User user) {
        // The user is stored before loginSuccess fires, so the view is notified only after
        // LoginShared holds the new login.
        LoginShared.login(loginView.getContext(), user);
        loginView.loginSuccess();
    }

    @Override
    public void getUserInfo(@NonNull String token) {
        Call<UserInfoResponse> call = ApiClient.userApiService.getUserInfo(token);
        call.enqueue(new BaseCallBackAdapter<UserInfoResponse>() {
            @Override
            protected boolean ok(UserInfoResponse body) {
                LogUtils.d(TAG, "LoginShared status ok" + body.getInfo());
                loginView.getUserInfo(body.getInfo());
                return false;
            }

            @Override
            protected boolean error(String error) {
                LogUtils.d(TAG, "LoginShared status error" + error);
                // An exact match on this server message, which asks for real-name verification
                // first, is treated as a usable result. The locally stored UserInfo is marked with
                // status 0 and delivered as if the fetch had succeeded. Any other wording, even a
                // small change to this text, falls through to loginView.error.
                if (error.equals("请先实名认证")) {
                    UserInfo userInfo = LoginShared.getUserInfo(mContext);
                    userInfo.setStatus(0);
                    loginView.getUserInfo(userInfo);
                } else {
                    loginView.error(error);
                }
                return false;
            }
        });
        CallCacheUtils.addCall(call);
    }

    @Override
    public void getUpdateInfo(@NonNull String version) {
        Call<AppUpdateResponse> call = ApiClient.updateService.getAppVersion(version);
        call.enqueue(new BaseCallBackAdapter<AppUpdateResponse>() {
            @Override
            protected boolean ok(AppUpdateResponse body) {
                LogUtils.d(TAG, "getUpdateInfo body" + body);
                // Only the updated field of the response reaches the view.
                loginView.getVersionInfo(body.getUpdated());
                return false;
            }

            @Override
            protected boolean error(String error) {
                loginView.error(error);
                return false;
            }
        });
        CallCacheUtils.addCall(call);
    }
}
