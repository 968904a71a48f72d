/*
 * Turns Retrofit callbacks for BaseResponse bodies into hooks: ok for a body whose flag is set,
 * error with a message for every other outcome, and cancel for a cancelled call. Each hook returns
 * whether it consumed the event. When it returns false, finish() runs afterwards, so a subclass
 * that returns true takes over the closing step itself.
 */
package cn.galnefen.image.http.callback;

import cn.galnefen.image.http.entity.Result;
import cn.galnefen.image.http.response.BaseResponse;
import cn.galnefen.library.LogUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public abstract class BaseCallBackAdapter<T extends BaseResponse> implements Callback<T> {
    private static final String TAG = BaseCallBackAdapter.class.getSimpleName();

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        boolean interrupt = false;

        // An HTTP success whose body flag is false still goes to error() with the body's msg; one
        // without a body (204) goes to error() with its status.
        if (response.isSuccessful()) {
            T rsp = response.body();
            if (rsp == null) {
                interrupt = error(Result.buildError(response).getErrorMessage());
            } else if (!rsp.isFlag()) {
                //请求内容响应不成功
                interrupt = error(rsp.getMsg());
            } else {
                interrupt = ok(rsp);
            }

        } else {
            //请求内容响应不成功
            if (response != null) {
                interrupt = error(Result.buildError(response).getErrorMessage());
            }

        }

        if (!interrupt) {
            finish();
        }
    }

    @Override
    public void onFailure(Call<T> call, Throwable t) {
        LogUtils.d(TAG, "okhttp onFailure" + t.getMessage());
        LogUtils.d(TAG, "BaseCallBackAdapter okhttp onFailure" + t.getMessage());
        boolean interrupt = false;
        if (call.isCanceled()) {
            interrupt = cancel();
        } else {
            // Network and conversion failures land here, with the message that Result builds from
            // the throwable.
            interrupt = error(Result.buildError(t).getErrorMessage());
        }
        if (!interrupt) {
            finish();
        }
    }


    protected abstract boolean error(String errorMessage);
    protected abstract boolean ok(T response);

    /**
     * Empty by default. Runs at most once per callback, after the hook, unless that hook returned
     * true.
     */
    public void finish() {

    }
    /**
     * Package-private, so subclasses outside this package cannot override it; for them a cancelled
     * call always gets false and then finish().
     */
    boolean cancel() {
        return false;
    }

    public boolean exception(Result.Error error) {
        return false;//默认error未处理，则继续预定义的异常处理流程
    }
}
