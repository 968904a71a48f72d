/*
 * Holds one TestService proxy built by Retrofit. It uses Configs.NEW_HOST as the base URL, the
 * shared OkHttpUtils client and the EntityUtils Gson instance for JSON, and its RxJava adapter
 * lets service methods return Observables.
 */
package cn.galnefen.test;

import cn.galnefen.image.http.utils.EntityUtils;
import cn.galnefen.image.http.utils.OkHttpUtils;
import cn.galnefen.library.Configs;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class TestClient {

    /**
     * Built once in the static initializer, when the class is first loaded, and then shared.
     */
    public static final TestService testService;
    static {
        testService = new Retrofit.Builder()
                .baseUrl(Configs.NEW_HOST)
                .client(OkHttpUtils.client)
                .addConverterFactory(GsonConverterFactory.create(EntityUtils.gson))
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build()
                .create(TestService.class);
    }
}
