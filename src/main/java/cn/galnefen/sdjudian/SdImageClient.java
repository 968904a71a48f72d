/*
 * Holds one shared SdImageApiService, built when the class loads against
 * SdConfigs.USER_IMAGE_BASE_URL with the common OkHttp client and Gson converter, so every caller
 * uses the same proxy.
 */
package cn.galnefen.sdjudian;

import cn.galnefen.image.http.utils.EntityUtils;
import cn.galnefen.image.http.utils.OkHttpUtils;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class SdImageClient {
    public static final SdImageApiService sdImageApiService = new Retrofit.Builder().baseUrl(SdConfigs.USER_IMAGE_BASE_URL)
            .client(OkHttpUtils.client)
            .addConverterFactory(GsonConverterFactory.create(EntityUtils.gson))
            .build()
            .create(SdImageApiService.class);
}
