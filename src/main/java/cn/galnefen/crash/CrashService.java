/*
 * Describes a crash-report upload as one multipart POST to "msg/save", resolved against the
 * Retrofit base URL, carrying a file and five metadata parts.
 */
package cn.galnefen.crash;

import okhttp3.MultipartBody;

import retrofit2.Call;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

public interface CrashService {

    /**
     * Each parameter becomes one part of the same multipart body.
     */
    @Multipart
    @POST("msg/save")
    Call<CrashInfoBaseResponse> upLoadCrashInfo(@Part MultipartBody.Part file,
                                                @Part MultipartBody.Part buildName, @Part MultipartBody.Part osSystem,
                                                @Part MultipartBody.Part date, @Part MultipartBody.Part phoneMark,
                                                @Part MultipartBody.Part appName);
}
