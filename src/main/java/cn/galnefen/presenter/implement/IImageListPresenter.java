package cn.galnefen.presenter.implement;

import android.support.annotation.NonNull;

import b.ac;
import b.e;

import cn.galnefen.entity.Image;

import retrofit2.Call;

public interface IImageListPresenter {
    void getImages(String token, String studyUid, String seriesUid);

    /**
     * Download methods return their request handle. pause takes a Call<ac> together with the
     * token, study and series ids.
     */
    Call downloadImageData(@NonNull Image image, @NonNull String token, @NonNull String studyUid, @NonNull String seriesUid, @NonNull String cacheFile);

    void pause(@NonNull String token, @NonNull String studyUid, @NonNull String seriesUid, Call<ac> call);

    /**
     * Returns an e rather than a retrofit Call, unlike downloadImageData.
     */
    e downloadOssImageData(@NonNull Image image, @NonNull String token, @NonNull String studyUid, @NonNull String seriesUid, @NonNull String ossPath, @NonNull String cacheFile);

    void getImageOssUrl(@NonNull Image image, @NonNull String token, @NonNull String ossPath, @NonNull String studyUid, @NonNull String seriesUid, String cacheFile);
}
