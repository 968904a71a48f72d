/*
 * Declares the report endpoints as Retrofit calls, resolved against the base URL of the builder
 * that creates the proxy. Each method only builds a Call, and nothing is sent until the caller
 * runs execute or enqueue. Every request carries the token as a query parameter, and most address
 * a study by uuid. The builder's converter parses each response into the declared response type.
 */
package cn.galnefen.report;

import cn.galnefen.entity.CheckWayBean;
import cn.galnefen.entity.ModelDataBean;
import cn.galnefen.entity.ModelResultBean;
import cn.galnefen.entity.ShowDrawInfo;
import cn.galnefen.image.http.response.BaseInfoResponse;
import cn.galnefen.image.http.response.BaseResponse;
import cn.galnefen.image.http.response.DoctorInfoResponse;
import cn.galnefen.image.http.response.ReportInfoResponse;
import cn.galnefen.image.http.response.StudyQrcodeResponse;

import okhttp3.MultipartBody;
import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

public interface ReportService {

    /**
     * Report info and base study info are both fetched by token and uuid, but they parse into
     * different response types.
     */
    @GET("report/view")
    Call<ReportInfoResponse> getReportInfo(@Query("token") String token,
                                           @Query("uuid") String uuid);

    @GET("study/view")
    Call<BaseInfoResponse> getBseInfo(@Query("token") String token,
                                      @Query("uuid") String uuid);

    /**
     * A plain GET on the study QR-code path, parsed into StudyQrcodeResponse.
     */
    @GET("study/qrcode")
    Call<StudyQrcodeResponse> startWrite(@Query("token") String token,
                                         @Query("uuid") String uuid);

    /**
     * Although this is a POST, every report field travels in the query string, not the body. An
     * int id is always sent, while Retrofit leaves out a String field that is null.
     */
    @POST("report/save")
    Call<BaseInfoResponse> saveReportInfo(@Query("token") String token,
                                          @Query("uuid") String uuid,
                                          @Query("patientName") String patientName,
                                          @Query("patientSex") String patientSex,
                                          @Query("patientAge") String patientAge,
                                          @Query("typeName") String typeName,
                                          @Query("clinicId") String clinicId,  //检查号
                                          @Query("applyDoctorName") String applyDoctorName,
                                          @Query("officeName") String officeName,
                                          @Query("patientId") String patientId,
                                          @Query("studyDate") String studyDate,
                                          @Query("reportBody") String reportBody,
                                          @Query("reportDoctorId") int reportDoctorId,
                                          @Query("imageShow") String imageShow,
                                          @Query("diagnosis") String diagnosis,
                                          @Query("modality") String modality,
                                          @Query("hospitalName") String hospitalName
    );

    /**
     * Takes the same fields as saveReportInfo plus auditDoctorId, and sends them to the audit
     * endpoint instead.
     */
    @POST("report/audit")
    Call<BaseInfoResponse> saveAuditInfo(@Query("token") String token,
                                         @Query("uuid") String uuid,
                                         @Query("patientName") String patientName,
                                         @Query("patientSex") String patientSex,
                                         @Query("patientAge") String patientAge,
                                         @Query("typeName") String typeName,
                                         @Query("clinicId") String clinicId,  //检查号
                                         @Query("applyDoctorName") String applyDoctorName,
                                         @Query("officeName") String officeName,
                                         @Query("patientId") String patientId,
                                         @Query("studyDate") String studyDate,
                                         @Query("reportBody") String reportBody,
                                         @Query("reportDoctorId") int reportDoctorId,
                                         @Query("imageShow") String imageShow,
                                         @Query("diagnosis") String diagnosis,
                                         @Query("auditDoctorId") int auditDoctorId,
                                         @Query("modality") String modality,
                                         @Query("hospitalName") String hospitalName
    );

    @GET("rpttpl/forumCatList")
    Call<ModelDataBean> getModelData(@Query("token") String token);

    /**
     * Body positions are looked up on two levels: this call takes only the modality code, while
     * getSmallBodyPosition takes the modality plus a large-body value. Both calls, and
     * getCheckWay, return CheckWayBean.
     */
    @POST("rptbody/largebody")
    Call<CheckWayBean> getBigBodyPosition(@Query("token") String token,
                                          @Query("modality") String modalityCode);

    /**
     * The modality code goes out under the query name modality, the same key that
     * getBigBodyPosition uses.
     */
    @POST("rptbody/smallbody")
    Call<CheckWayBean> getSmallBodyPosition(@Query("token") String token,
                                            @Query("modality") String modalityCode,
                                            @Query("largebody") String largebody);

    @POST("rptbody/modality")
    Call<CheckWayBean> getCheckWay(@Query("token") String token);

    /**
     * Looks up a template body by its numeric template id rather than by a uuid.
     */
    @GET("rpttpl/getBodyByTempId")
    Call<ModelResultBean> getLastModelData(@Query("token") String token,
                                           @Query("tempId") int tempId);

    @GET("real/info")
    Call<DoctorInfoResponse> getDoctorInfo(@Query("token") String token);

    /**
     * A multipart request whose single part comes whole from the caller, name and content type
     * included, while the token stays in the query string.
     */
    @Multipart
    @POST("numct/save")
    Call<BaseResponse> saveCtValue(@Query("token") String token,
                                   @Part MultipartBody.Part file);

    /**
     * Sent as a POST with token and uuid in the query and no body; the response is parsed into
     * ShowDrawInfo.
     */
    @POST("numct/find")
    Call<ShowDrawInfo> showCtValue(@Query("token") String token,
                                   @Query("uuid") String uuid);

}
