/*
 * Shares one OkHttpClient, built at class load with UserAgentInterceptor and connect, read and
 * write timeouts, so all callers share its connection pool.
 */
package cn.galnefen.image.http.utils;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/**
 * The one HTTP client behind every Retrofit service.
 */
public final class OkHttpUtils {

    public static final OkHttpClient client = new OkHttpClient.Builder()
            .addInterceptor(new UserAgentInterceptor())
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .writeTimeout(30, TimeUnit.SECONDS)
            .build();

    private OkHttpUtils() {
    }
}
