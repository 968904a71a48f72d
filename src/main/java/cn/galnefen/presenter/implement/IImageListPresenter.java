package cn.galnefen.presenter.implement;

import android.support.annotation.NonNull;

import okhttp3.ResponseBody;

import cn.galnefen.entity.Image;

import retrofit2.Call;

public interface IImageListPresenter {
    void getImages(String token, String studyUuid, String seriesUuid);

    /**
     * Download methods return their request handle. pause takes a Call<ResponseBody> together with the
     * study, series and image ids.
     */
    Call downloadImageData(@NonNull Image image, @NonNull String token, @NonNull String studyUuid, @NonNull String seriesUuid, @NonNull String imageUuid);

    void pause(@NonNull String studyUuid, @NonNull String seriesUuid, @NonNull String imageUuid, Call<ResponseBody> call);

    /**
     * Returns an okhttp3.Call rather than a retrofit Call, unlike downloadImageData.
     */
    okhttp3.Call downloadOssImageData(@NonNull Image image, @NonNull String token, @NonNull String studyUuid, @NonNull String seriesUuid, @NonNull String uuid, @NonNull String url);

    void getImageOssUrl(@NonNull Image image, @NonNull String token, @NonNull String studyUuid, @NonNull String seriesUuid, @NonNull String imageUuid, String type);
}
