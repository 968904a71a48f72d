/*
 * Builds a new ReportService proxy on every call to getReportService, aimed at Configs.NEW_HOST
 * and reusing the shared OkHttp client and Gson instance for transport and JSON parsing.
 */
package cn.galnefen.report;

import cn.galnefen.image.http.utils.EntityUtils;
import cn.galnefen.image.http.utils.OkHttpUtils;
import cn.galnefen.library.Configs;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ReportClient {
    public static ReportService getReportService() {

        return new Retrofit.Builder()
                .baseUrl(Configs.NEW_HOST)
                .client(OkHttpUtils.client)
                .addConverterFactory(GsonConverterFactory.create(EntityUtils.gson))
                .build()
                .create(ReportService.class);
    }
}
