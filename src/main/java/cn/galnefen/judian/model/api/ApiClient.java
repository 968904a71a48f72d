/*
 * Builds Retrofit service proxies once, when the class is first loaded, and exposes them as static
 * fields. All of them share OkHttpUtils.client for transport and EntityUtils.gson for JSON
 * conversion. ApiService points at a fixed base URL, while the other four use Configs.NEW_HOST.
 */
package cn.galnefen.judian.model.api;

import cn.galnefen.image.http.ImageApiService;
import cn.galnefen.image.http.utils.EntityUtils;
import cn.galnefen.image.http.utils.OkHttpUtils;
import cn.galnefen.library.Configs;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * <p>
 * ApiClient
 * </p>
 */

public final class ApiClient {

    public static Boolean isHttps = true;


    private ApiClient() {
    }

    /**
     * Retrofit resolves relative endpoint paths against the base URL, so the trailing slash keeps
     * paths such as studies/ under /PACS/.
     */
    public static final ApiService service = new Retrofit.Builder()
            .baseUrl("http://203.0.113.10/PACS/")
            .client(OkHttpUtils.client)
            .addConverterFactory(GsonConverterFactory.create(EntityUtils.gson))
            .build()
            .create(ApiService.class);


    public static final QueryApiService queryService = new Retrofit.Builder()
            .baseUrl(Configs.NEW_HOST)
            .client(OkHttpUtils.client)
            .addConverterFactory(GsonConverterFactory.create(EntityUtils.gson))
            .build()
            .create(QueryApiService.class);

    /**
     * Only this builder adds the RxJava call adapter, so only ImageApiService's methods may return
     * RxJava types instead of Call.
     */
    public static final ImageApiService imageApiService = new Retrofit.Builder()
            .baseUrl(Configs.NEW_HOST)
            .client(OkHttpUtils.client)
            .addConverterFactory(GsonConverterFactory.create(EntityUtils.gson))
            .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
            .build()
            .create(ImageApiService.class);

    public static final UpdateAppService updateService = new Retrofit.Builder()
            .baseUrl(Configs.NEW_HOST)
            .client(OkHttpUtils.client)
            .addConverterFactory(GsonConverterFactory.create(EntityUtils.gson))
            .build()
            .create(UpdateAppService.class);


    /**
     * Unlike the other services, this field is not final, so it can be reassigned.
     */
    public static UserApiService userApiService = new Retrofit.Builder()
            .baseUrl(Configs.NEW_HOST)
            .client(OkHttpUtils.client)
            .addConverterFactory(GsonConverterFactory.create(EntityUtils.gson))
            .build()
            .create(UserApiService.class);

}
