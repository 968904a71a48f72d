/*
 * A single GET to version/update on Configs.NEW_HOST, passing the given string as query parameter
 * v.
 */
package cn.galnefen.judian.model.api;

import cn.galnefen.judian.model.response.AppUpdateResponse;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface UpdateAppService {

    /**
     * 获取新版本信息
     */
    @GET("version/update")
    Call<AppUpdateResponse> getAppVersion(@Query("v") String v);
}
