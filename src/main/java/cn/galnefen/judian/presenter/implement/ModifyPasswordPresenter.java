/*
 * Sends a password change with the session token and the old and new passwords. The outcome goes
 * to the ModifyPasswordView through the single changePasswordStatus method: true with a fixed
 * success message, or false with the server's error text.
 */
package cn.galnefen.judian.presenter.implement;

import android.support.annotation.NonNull;

import cn.galnefen.image.http.callback.BaseCallBackAdapter;
import cn.galnefen.image.http.response.BaseResponse;
import cn.galnefen.judian.display.view.ModifyPasswordView;
import cn.galnefen.judian.model.api.ApiClient;
import cn.galnefen.judian.presenter.contract.IModifyPasswordPresenter;
import cn.galnefen.okhttp.CallCacheUtils;

import retrofit2.Call;

public class ModifyPasswordPresenter implements IModifyPasswordPresenter {

    private ModifyPasswordView view;

    public ModifyPasswordPresenter(ModifyPasswordView view) {
        this.view = view;
    }

    @Override
    public void changePassword(@NonNull String token, @NonNull String oldPassword, @NonNull String newPassword) {
        Call<BaseResponse> call = ApiClient.userApiService.changePassword(token, oldPassword, newPassword);
        call.enqueue(new BaseCallBackAdapter<BaseResponse>() {
            @Override
            protected boolean ok(BaseResponse body) {
                view.changePasswordStatus(true, "修改密码成功");
                return false;
            }

            @Override
            protected boolean error(String error) {
                view.changePasswordStatus(false, error);
                return false;
            }
        });
        CallCacheUtils.addCall(call);
    }
}
