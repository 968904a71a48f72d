/*
 * Builds the multipart parts for UserApiService.upLoadFile: the token, the current epoch
 * milliseconds as timestamp, the usage, and the bytes as file.jpg. The file part has a null media
 * type, so it carries no Content-Type. The returned Call has not yet been executed.
 */
package cn.galnefen.judian.model.api;

import cn.galnefen.judian.model.response.UploadFileResponse;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import retrofit2.Call;

public class ApiUtils {

    private ApiUtils() {
    }

    public static Call<UploadFileResponse> uploadFile(String token, String usage, byte[] buffer) {
        return ApiClient.userApiService.upLoadFile(
                MultipartBody.Part.createFormData("token", token),
                MultipartBody.Part.createFormData("timestamp", String.valueOf(System.currentTimeMillis())),
                MultipartBody.Part.createFormData("usage", usage),
                MultipartBody.Part.createFormData("file", "file.jpg",
                        RequestBody.create(null, buffer)));
    }
}
