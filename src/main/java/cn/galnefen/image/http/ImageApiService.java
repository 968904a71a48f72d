/*
 * Declares the Retrofit endpoints for study images: a JSON image listing, the same image download
 * as a streamed body (as a Call or an RxJava Observable), a typed download-URL lookup, and a
 * streamed GET of a caller-supplied URL. All but downloadOssFile send token and uuid as query
 * parameters.
 */
package cn.galnefen.image.http;

import okhttp3.ResponseBody;

import rx.Observable;

import cn.galnefen.image.entity.OssUrlResponse;
import cn.galnefen.image.http.response.ImageResponse;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

public interface ImageApiService {

    //获取影像
    @GET("image/download")
    Call<ImageResponse> getImages(@Query("token") String token, @Query("uuid") String studyUid);

    @Streaming
    @GET("image/imgdownload")
    Call<ResponseBody> downloadFile(@Query("token") String token, @Query("uuid") String studyUid);

    @Streaming
    @GET("image/imgdownload")
    Observable<ResponseBody> getDownloadFile(@Query("token") String token, @Query("uuid") String studyUid);

    @GET("download/url")
    Call<OssUrlResponse> getDownloadOssUrl(@Query("token") String token, @Query("uuid") String studyUid, @Query("type") String type);

    @Streaming
    @GET
    Call<ResponseBody> downloadOssFile(@Url String url);
}
