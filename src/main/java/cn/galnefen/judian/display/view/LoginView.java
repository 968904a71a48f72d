/*
 * Unlike most views here, this does not extend BaseView. It supplies a Context and receives the
 * login result, user info, version text and error messages.
 */
package cn.galnefen.judian.display.view;

import android.content.Context;

import cn.galnefen.userinfo.User;
import cn.galnefen.userinfo.UserInfo;

public interface LoginView {
    Context getContext();

    void login(User user, String response);

    void loginSuccess();

    void error(String msg);

    void getUserInfo(UserInfo userInfo);

    void getVersionInfo(String version);
}
