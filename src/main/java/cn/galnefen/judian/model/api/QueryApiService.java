/*
 * Retrofit GET endpoints on Configs.NEW_HOST for study lists and details, following or unfollowing
 * a study, reading a report, and a four-level location lookup. The lookups form a chain:
 * provinces, then cities by pid, hospitals by cid and offices by hid. Each level is paged by page
 * and size, so each one needs an id taken from the level above.
 */
package cn.galnefen.judian.model.api;

import cn.galnefen.image.http.response.BaseResponse;
import cn.galnefen.judian.model.response.CityResponse;
import cn.galnefen.judian.model.response.HospitalListResponse;
import cn.galnefen.judian.model.response.OfficeListResponse;
import cn.galnefen.judian.model.response.ProvinceResponse;
import cn.galnefen.judian.model.response.ReportResponse;
import cn.galnefen.judian.model.response.StudyInfoResponse;
import cn.galnefen.judian.model.response.StudyListResponse;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

/**
 * The three list methods send every entry of their map as a query parameter, and Retrofit rejects
 * null keys or values there. reportInfo takes token before uuid, the reverse of the other
 * uuid/token methods, so its arguments must follow its declared order.
 */
public interface QueryApiService {
    /**
     * 获取Studies列表
     */
    @GET("study/list")
    Call<StudyListResponse> queryStudyList(@QueryMap Map<String, String> options);

    /**
     * 读片列表
     */
    @GET("study/list/attention")
    Call<StudyListResponse> studyListAttention(@QueryMap Map<String, String> options);

    /**
     * 报告列表
     */
    @GET("study/list/report")
    Call<StudyListResponse> studyListReport(@QueryMap Map<String, String> options);

    /**
     * 获取Studies信息
     */
    @GET("study/view")
    Call<StudyInfoResponse> queryStudyInfo(@Query("uuid") String uuid, @Query("token") String token);

    /**
     * 获取省份列表
     */
    @GET("province/list")
    Call<ProvinceResponse> queryProvince(@Query("page") int page, @Query("size") int size);

    /**
     * 获取城市列表
     */
    @GET("city/list")
    Call<CityResponse> queryCity(@Query("page") int page, @Query("size") int size, @Query("pid") int pid);

    /**
     * 获取医院列表
     */
    @GET("hospital/list")
    Call<HospitalListResponse> queryHospital(@Query("page") int page, @Query("size") int size, @Query("cid") int cid);

    /**
     * 获取科室列表
     */
    @GET("office/list")
    Call<OfficeListResponse> queryOffice(@Query("page") int page, @Query("size") int size, @Query("hid") int hid);

    /**
     * 关注
     */
    @GET("study/attention")
    Call<BaseResponse> studyAttention(@Query("uuid") String uuid, @Query("token") String token);

    /**
     * 取消关注
     */
    @GET("study/attention/cancel")
    Call<BaseResponse> studyAttentionCancel(@Query("uuid") String uuid, @Query("token") String token);

    /**
     * 报告信息
     */
    @GET("report/view")
    Call<ReportResponse> reportInfo(@Query("token") String token, @Query("uuid") String uuid);
}
