/*
 * Turns Retrofit's callbacks into ok, error and cancel hooks for subclasses. Each hook returns
 * whether it intercepted the outcome. When a hook returns false, finish() runs afterward, so
 * finish acts as a common tail that a hook can suppress by returning true.
 */
package cn.galnefen.sdjudian;

import cn.galnefen.sdjudian.entity.BaseResponse;
import cn.galnefen.image.http.entity.Result;
import cn.galnefen.sdjudian.utils.ErrorCodeUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public abstract class SdBaseCallBackAdapter<T extends BaseResponse> implements Callback<T> {

    private String TAG = SdBaseCallBackAdapter.class.getSimpleName();

    protected abstract boolean error(String message);

    public void finish() {
    }

    protected abstract boolean ok(T bean);

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        boolean intercept;
        if (response.isSuccessful()) {
            T bean = response.body();
            // An HTTP success can still carry an error code in the body. Only code 200 counts as
            // ok; one without a body (204) goes to error() with its status.
            if (bean == null) {
                intercept = error(ErrorCodeUtils.getErrorInfo(response.code()));
            } else if (bean.getCode() == 200) {
                intercept = ok(bean);
            } else {
                intercept = error(ErrorCodeUtils.getErrorInfo(bean.getCode()));
            }
        } else {
            // A non-2xx status has no parsed body, so the message comes from the HTTP status code.
            intercept = error(ErrorCodeUtils.getErrorInfo(response.code()));
        }

        if (!intercept) {
            finish();
        }
    }

    @Override
    public void onFailure(Call<T> call, Throwable t) {
        boolean intercept;

        // A call cancelled by the caller also reaches onFailure. It goes to cancel() instead of
        // error(), and by default cancel returns false, so only finish() runs.
        if (call.isCanceled()) {
            intercept = cancel();
        } else {
            intercept = error(Result.buildError(t).getErrorMessage());
        }

        if (!intercept) {
            finish();
        }
    }

    boolean cancel() {
        return false;
    }

    public boolean exception(Result.Error error) {
        return false;
    }

}
