/*
 * Retrofit endpoints for the image module: a Gson-parsed image list fetched by token and uuid, and
 * a raw file download whose bytes the caller must read from the stream itself.
 */
package cn.galnefen.sdjudian;

import okhttp3.ResponseBody;

import cn.galnefen.sdjudian.entity.ImageResponse;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface SdImageApiService {
    @GET("fs/image/list")
    public Call<ImageResponse> getImages(@Query("token") String token,
                                         @Query("uuid") String uuid);
    /**
     * The result type is ResponseBody, not a Gson-parsed response class.
     */
    @GET("image/imgdownload")
    public Call<ResponseBody> downloadFile(@Query("token") String token,
                                 @Query("uuid") String uuid);
}
