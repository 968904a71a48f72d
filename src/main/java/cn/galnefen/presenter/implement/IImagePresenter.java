package cn.galnefen.presenter.implement;

import android.support.annotation.NonNull;

import cn.galnefen.entity.DcmImageEntity;
import cn.galnefen.entity.Image;

public interface IImagePresenter {
    void getImages(String token, String studyUid);

    @Deprecated
    void downloadImageData(@NonNull Image image, @NonNull String token, @NonNull String ossPath);

    /**
     * Of the downloadOssImageData overloads only this DcmImageEntity one is not deprecated.
     * pauseDownload also takes a DcmImageEntity.
     */
    void downloadOssImageData(@NonNull DcmImageEntity image, @NonNull String token, @NonNull String studyUid, @NonNull String seriesUid);

    @Deprecated
    void downloadOssImageData(@NonNull Image image, @NonNull String token, @NonNull String studyUid, @NonNull String seriesUid);

    /**
     * Returns the data directly instead of through a view callback.
     */
    byte[] getDownloadImageData(@NonNull Image image);

    void getImageOssUrl(@NonNull final Image image, @NonNull String token, @NonNull String ossPath, final String studyUid);

    void pauseDownload(DcmImageEntity imageEntity);
}
