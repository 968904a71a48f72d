/*
 * Builds one shared Retrofit implementation of FeedBackService when the class loads. It uses
 * Configs.NEW_HOST as the base URL, the shared OkHttp client, and the app's Gson instance for
 * JSON.
 */
package cn.galnefen.feedback;

import cn.galnefen.image.http.utils.EntityUtils;
import cn.galnefen.image.http.utils.OkHttpUtils;
import cn.galnefen.library.Configs;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class FeedBackClient {

    public static final FeedBackService feedBackService = new Retrofit.Builder()
            .baseUrl(Configs.NEW_HOST)
            .client(OkHttpUtils.client)
            .addConverterFactory(GsonConverterFactory.create(EntityUtils.gson))
            .build()
            .create(FeedBackService.class);
}
