package cn.galnefen.image.http.utils;

import b.ab;
import b.t;
import b.z;

import cn.galnefen.library.LogUtils;

import java.io.IOException;

public class HttpsChangeHttpInterceptor implements t {
    private static String TAG = HttpsChangeHttpInterceptor.class.getSimpleName();
    int RetryCount = 1;

    @Override
    public ab intercept(t.a_2 chain) throws IOException {

        z request = chain.a();
        ab response = doRequest(chain, request);
        String url = request.a().toString();
        int count = 0;
        while (response == null && count <= RetryCount) {
            url = url.replace("https", "http");
            LogUtils.d(TAG, "HttpsChangeHttpInterceptor " + url);
            z newRequest = request.e().a(url).a();
            response = doRequest(chain, newRequest);
            count++;
        }
        if (response == null)
            throw new IOException();
        return response;
    }

    private ab doRequest(t.a_2 chain, z request) {
        ab response = null;
        try {
            response = chain.a(request);
        } catch (Exception e) {
        }
        return response;
    }
}
