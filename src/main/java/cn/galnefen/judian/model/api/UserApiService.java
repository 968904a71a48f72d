/*
 * Retrofit endpoints on Configs.NEW_HOST for a doctor's account: SMS codes, registration, login
 * and logout, password change and recovery, points, real-name verification, profile data and file
 * upload. Registration and password recovery take a code that getRegSms or getFindPasswordSms asks
 * the server to send, so those calls come first. Apart from the SMS, register, login and recovery
 * calls, every method passes a token. It goes as a query parameter, or as a multipart part for
 * upLoadFile.
 */
package cn.galnefen.judian.model.api;

import cn.galnefen.image.http.response.BaseResponse;
import cn.galnefen.judian.model.response.RealResponse;
import cn.galnefen.judian.model.response.ScoreListResponse;
import cn.galnefen.judian.model.response.ScoreResponse;
import cn.galnefen.judian.model.response.Sms;
import cn.galnefen.judian.model.response.UploadFileResponse;
import cn.galnefen.judian.model.response.UserInfoResponse;
import cn.galnefen.judian.model.response.UserResponse;

import okhttp3.MultipartBody;
import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

public interface UserApiService {

    /**
     * 发送注册验证码
     */
    @POST("sms/reg")
    Call<Sms> getRegSms(@Query("username") String username);

    /**
     * 发送找回密码验证码
     */
    @POST("sms/backpwd")
    Call<Sms> getFindPasswordSms(@Query("username") String username);

    /**
     * 注册
     */
    @POST("doctor/register")
    Call<BaseResponse> register(@Query("username") String username, @Query("password") String password, @Query("virifyCode") String virifyCode);

    /**
     * 退出登录
     */
    @GET("doctor/logout")
    Call<BaseResponse> quit(@Query("token") String token);

    /**
     * 登录
     */
    @POST("doctor/login")
    Call<UserResponse> login(@Query("username") String username, @Query("password") String password);

    /**
     * 积分
     */
    @GET("doctor/score")
    Call<ScoreResponse> score(@Query("token") String token);

    /**
     * 积分列表
     */
    @GET("spread/scorelist")
    Call<ScoreListResponse> scoreList(@Query("token") String token, @Query("page") int page, @Query("size") int size);

    /**
     * 实名认证提交
     */
    @POST("real/save")
    Call<BaseResponse> realSave(@Query("token") String token,
                                @Query("name") String name,
                                @Query("idCard") String idCard,
                                @Query("hospitalId") int hospitalId,
                                @Query("officeId") int officeId,
                                @Query("linkHospitalIds") String linkHospitalIds,
                                @Query("position") int position,
                                @Query("idCardFrontPath") String idCardFrontPath,
                                @Query("idCardBackPath") String idCardBackPath,
                                @Query("certificatePath") String certificatePath,
                                @Query("positionPath") String positionPath);

    /**
     * 修改个人头像
     */
    @POST("real/avatar")
    Call<BaseResponse> realAvatar(@Query("token") String token, @Query("path") String path);

    /**
     * 实名认证信息
     */
    @GET("real/get")
    Call<RealResponse> getReal(@Query("token") String token);

    /**
     * 个人相关信息
     */
    @GET("real/info")
    Call<UserInfoResponse> getUserInfo(@Query("token") String token);

    /**
     * 上传擅长
     */
    @POST("real/special")
    Call<BaseResponse> realSpecial(@Query("token") String token,
                                   @Query("special") String special,
                                   @Query("nationality") String nationality,
                                   @Query("introduce") String introduce);

    /**
     * 修改密码
     */
    @POST("doctor/changepwd")
    Call<BaseResponse> changePassword(@Query("token") String token,
                                      @Query("oldPassword") String oldPassword,
                                      @Query("password") String password);

    /**
     * 找回密码
     */
    @POST("doctor/backpwd")
    Call<BaseResponse> findPassword(@Query("username") String username,
                                    @Query("password") String password,
                                    @Query("virifyCode") String virifyCode);

    /**
     * 文件上传
     */
    @Multipart
    @POST("file/upload")
    Call<UploadFileResponse> upLoadFile(@Part MultipartBody.Part token,
                                        @Part MultipartBody.Part timestamp,
                                        @Part MultipartBody.Part usage,
                                        @Part MultipartBody.Part file);

}
