/*
 * Adds a User-Agent header with the value "okhttp" to each request before passing it on.
 */
package cn.galnefen.image.http.utils;

import okhttp3.Response;
import okhttp3.Interceptor;
import okhttp3.Request;

import java.io.IOException;

public class UserAgentInterceptor implements Interceptor {
    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Request request = chain.request();
        // addHeader appends, so a User-Agent that is already set stays alongside this one.
        request = request.newBuilder()
                .addHeader("User-Agent", "okhttp")
                .build();
        return chain.proceed(request);
    }
}
