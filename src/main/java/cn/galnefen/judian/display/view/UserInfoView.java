/*
 * Receives user info, error messages, version text and an attention state tied to a uuid.
 */
package cn.galnefen.judian.display.view;

import cn.galnefen.userinfo.UserInfo;

/**
 * Description: // 个人信息
 */

public interface UserInfoView {
    void getUserInfo(UserInfo userInfo);

    void error(String msg);

    void getVersionInfo(String version);

    void onAttention(boolean isAttention, String uuid);
}
