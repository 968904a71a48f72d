/*
 * Fetches the user's real-name verification record with the token. It passes the Real inside the
 * response to RealNameOneView, or the server's error message to view.error. The call is registered
 * with CallCacheUtils after being enqueued.
 */
package cn.galnefen.judian.presenter.implement;

import android.support.annotation.NonNull;

import cn.galnefen.image.http.callback.BaseCallBackAdapter;
import cn.galnefen.judian.display.view.RealNameOneView;
import cn.galnefen.judian.model.api.ApiClient;
import cn.galnefen.judian.model.response.RealResponse;
import cn.galnefen.judian.presenter.contract.IRealNameOnePresenter;
import cn.galnefen.okhttp.CallCacheUtils;

import retrofit2.Call;

public class RealNameOnePresenter implements IRealNameOnePresenter {

    private RealNameOneView view;

    public RealNameOnePresenter(RealNameOneView view) {
        this.view = view;
    }

    @Override
    public void getReal(@NonNull String token) {
        Call<RealResponse> call = ApiClient.userApiService.getReal(token);
        call.enqueue(new BaseCallBackAdapter<RealResponse>() {

            @Override
            protected boolean ok(RealResponse body) {
                // Only the Real object is forwarded; nothing else in RealResponse is read here.
                view.getReal(body.getReal());
                return false;
            }

            @Override
            protected boolean error(String errorMsg) {
                view.error(errorMsg);
                return false;
            }
        });
        CallCacheUtils.addCall(call);
    }
}
