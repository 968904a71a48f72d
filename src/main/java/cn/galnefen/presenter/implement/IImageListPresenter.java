package cn.galnefen.presenter.implement;

import android.support.annotation.NonNull;

import okhttp3.ResponseBody;

import cn.galnefen.entity.Image;

import retrofit2.Call;

public interface IImageListPresenter {
    void getImages(String token, String studyUid, String seriesUid);

    /**
     * Download methods return their request handle. pause takes a Call<ResponseBody> together with the
     * token, study and series ids.
     */
    Call downloadImageData(@NonNull Image image, @NonNull String token, @NonNull String studyUid, @NonNull String seriesUid, @NonNull String cacheFile);

    void pause(@NonNull String token, @NonNull String studyUid, @NonNull String seriesUid, Call<ResponseBody> call);

    /**
     * Returns an okhttp3.Call rather than a retrofit Call, unlike downloadImageData.
     */
    okhttp3.Call downloadOssImageData(@NonNull Image image, @NonNull String token, @NonNull String studyUid, @NonNull String seriesUid, @NonNull String ossPath, @NonNull String cacheFile);

    void getImageOssUrl(@NonNull Image image, @NonNull String token, @NonNull String ossPath, @NonNull String studyUid, @NonNull String seriesUid, String cacheFile);
}
