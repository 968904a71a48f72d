/*
 * Maps failed Retrofit calls to an Error of code and user message: an HTTP error keeps its status
 * code, network failures get -1 and anything else -2.
 */
package cn.galnefen.image.http.entity;

import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import retrofit2.Response;

/**
 * Turns a failed call into the message shown to the user.
 */
public final class Result {

    private Result() {
    }

    public static Error buildError(Response<?> response) {
        // A 500 answer with message Internal Server Error reads 服务器错误(500)：Internal Server Error.
        return new Error(response.code(), "服务器错误(" + response.code() + ")：" + response.message());
    }

    public static Error buildError(Throwable t) {
        // Order matters: timeouts, connect failures and unknown hosts are all IOException
        // subclasses, so the general IOException branch must come last.
        if (t instanceof SocketTimeoutException) {
            return new Error(-1, "网络连接超时，请稍后重试");
        } else if (t instanceof ConnectException || t instanceof UnknownHostException) {
            return new Error(-1, "网络连接失败，请检查网络");
        } else if (t instanceof IOException) {
            return new Error(-1, "网络异常，请稍后重试");
        }
        // Any non-IO throwable, such as a failure converting the body, lands here.
        return new Error(-2, "数据解析错误");
    }

    public static class Error {
        private final int code;
        private final String errorMessage;

        public Error(int code, String errorMessage) {
            this.code = code;
            this.errorMessage = errorMessage;
        }

        public int getCode() {
            return code;
        }

        public String getErrorMessage() {
            return errorMessage;
        }
    }
}
