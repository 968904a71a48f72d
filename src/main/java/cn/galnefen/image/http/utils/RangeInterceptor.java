/*
 * Adds a byte-range header to every request so that a download resumes from the fixed offset given
 * at construction.
 */
package cn.galnefen.image.http.utils;

import okhttp3.Response;
import okhttp3.Interceptor;
import okhttp3.Request;

import java.io.IOException;

public class RangeInterceptor implements Interceptor {
    private long startPoints;

    public RangeInterceptor(long startPoints) {
        this.startPoints = startPoints;
    }

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Request request = chain.request();
        // For startPoints 1024 the header is "bytes=1024-", which asks for byte 1024 through to
        // the end.
        request = request.newBuilder()
                .addHeader("RANGE", "bytes=" + startPoints + "-")
                .build();
        return chain.proceed(request);
    }
}
