/*
 * Builds one Retrofit CrashService at class initialization, using the Configs.NEW_HOST base URL,
 * the shared OkHttp client and EntityUtils' Gson converter.
 */
package cn.galnefen.crash;

import cn.galnefen.image.http.utils.EntityUtils;
import cn.galnefen.image.http.utils.OkHttpUtils;
import cn.galnefen.library.Configs;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class CrashClient {
    public static final CrashService crashService = new Retrofit.Builder()
            .baseUrl(Configs.NEW_HOST)
            .client(OkHttpUtils.client)
            .addConverterFactory(GsonConverterFactory.create(EntityUtils.gson))
            .build().create(CrashService.class);
}
