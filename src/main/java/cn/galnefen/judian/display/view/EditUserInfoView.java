/*
 * Callbacks through which a presenter reports to the profile-editing screen: the loaded user info,
 * the path of an uploaded header image, and a real-name success.
 */
package cn.galnefen.judian.display.view;

import android.support.annotation.NonNull;

import cn.galnefen.userinfo.UserInfo;
import cn.galnefen.view.BaseView;

public interface EditUserInfoView extends BaseView {

    void getUserInfo(@NonNull UserInfo info);

    void uploadHeaderSuccess(@NonNull String path);

    void realSpecialSuccess();
}
