/*
 * Retrofit endpoints on ApiClient.service's fixed base URL: a paged study list with offset s and
 * limit l, one study by UUID, and an instance image returned as a raw, unparsed ResponseBody.
 */
package cn.galnefen.judian.model.api;

import cn.galnefen.image.entity.Study;

import java.util.List;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface ApiService {

    @GET("studies/")
    Call<List<Study>> getStudies(@Query("s") Integer start, @Query("l") Integer limit);

    @GET("studies/{studyUuid}/")
    Call<Study> getStudy(@Path("studyUuid") String studyUuid);

    @GET("instance/{instanceUuid}/")
    Call<ResponseBody> getInstanceImage(@Path("instanceUuid") String instanceUuid);

}
