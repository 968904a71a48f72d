package cn.galnefen.image.http;

import cn.galnefen.image.http.utils.EntityUtils;
import cn.galnefen.image.http.utils.OkHttpUtils;
import cn.galnefen.library.Configs;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Holds only static factories. The private constructor blocks instances.
 */
public final class ImageClient {
    private ImageClient() {
    }

    /**
     * Builds a new Retrofit on every call. Both factories share OkHttpUtils.client,
     * EntityUtils.gson and the RxJava call adapter (for getDownloadFile) and differ only in the
     * base URL.
     */
    public static ImageApiService getImageApiService() {
        return new Retrofit.Builder()
                .baseUrl(Configs.NEW_HOST)
                .client(OkHttpUtils.client)
                .addConverterFactory(GsonConverterFactory.create(EntityUtils.gson))
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build()
                .create(ImageApiService.class);
    }

    public static ImageApiService getOssApiService() {
        return new Retrofit.Builder()
                .baseUrl(Configs.IMAGE_OSS_DOWNLOAD)
                .client(OkHttpUtils.client)
                .addConverterFactory(GsonConverterFactory.create(EntityUtils.gson))
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build()
                .create(ImageApiService.class);
    }
}
