/*
 * Declares image loading and downloading for a series: listing images, fetching image bytes
 * directly or through an OSS URL, and pausing downloads. Two overloads keyed by Image are
 * deprecated in favour of DcmImageEntity-based calls.
 */
package cn.galnefen.presenter.implement;

import android.support.annotation.NonNull;

import cn.galnefen.entity.DcmImageEntity;
import cn.galnefen.entity.Image;

public interface IImagePresenter {
    void getImages(String token, String seriesUuid);

    @Deprecated
    void downloadImageData(@NonNull Image image, @NonNull String token, @NonNull String imageUid);

    void downloadOssImageData(@NonNull DcmImageEntity dcm, @NonNull String token, @NonNull String imageUid, @NonNull String url);

    @Deprecated
    void downloadOssImageData(@NonNull Image image, @NonNull String token, @NonNull String uuid, @NonNull String url);

    /**
     * Unlike the void request methods, this returns the image bytes directly to the caller.
     */
    byte[] getDownloadImageData(@NonNull Image image);

    void getImageOssUrl(@NonNull final Image image, @NonNull String token, @NonNull String imageUid, final String type);

    void pauseDownload(DcmImageEntity imageEntity);
}
