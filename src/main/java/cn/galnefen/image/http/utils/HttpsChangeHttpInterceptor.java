/*
 * OkHttp interceptor that retries a request whenever passing it down the chain throws, and turns
 * repeated failure into an IOException.
 */
package cn.galnefen.image.http.utils;

import okhttp3.Response;
import okhttp3.Interceptor;
import okhttp3.Request;

import cn.galnefen.library.LogUtils;

import java.io.IOException;

public class HttpsChangeHttpInterceptor implements Interceptor {
    private static String TAG = HttpsChangeHttpInterceptor.class.getSimpleName();
    int retryCount = 1;

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {

        Request request = chain.request();
        Response response = doRequest(chain, request);
        String url = request.url().toString();
        // With retryCount 1 the loop runs while count is 0 or 1, so a request gets at most three
        // attempts: the first plus two retries.
        int count = 0;
        // A failed request is tried again at the same address, never over plain http.
        while (response == null && count <= retryCount) {
            LogUtils.d(TAG, "HttpsChangeHttpInterceptor " + url);
            response = doRequest(chain, request);
            count++;
        }
        if (response == null)
            throw new IOException();
        return response;
    }

    /**
     * Any exception from proceed, not only IOException, becomes a null response here, and its
     * cause is dropped.
     */
    private Response doRequest(Interceptor.Chain chain, Request request) {
        Response response = null;
        try {
            response = chain.proceed(request);
        } catch (Exception e) {
        }
        return response;
    }
}
