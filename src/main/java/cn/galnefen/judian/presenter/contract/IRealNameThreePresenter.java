/*
 * Uploads one numbered verification picture and saves the completed Real record with an access
 * token.
 */
package cn.galnefen.judian.presenter.contract;

import android.graphics.Bitmap;
import android.support.annotation.NonNull;

import cn.galnefen.judian.model.entity.Real;

public interface IRealNameThreePresenter {
    void uploadPic(@NonNull String token, int id, @NonNull Bitmap bitmap);
    void save(String accessToken, Real real);
}
