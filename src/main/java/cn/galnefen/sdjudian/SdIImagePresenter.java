/*
 * Contract for fetching a study's image list by token and uuid, and for downloading one Image to a
 * path.
 */
package cn.galnefen.sdjudian;

import android.support.annotation.NonNull;

import cn.galnefen.entity.Image;

public interface SdIImagePresenter {

    void getImages(String token, String uuid);
    void downloadImageData(@NonNull Image image, @NonNull String filePath, @NonNull String nameSuffix);
}
