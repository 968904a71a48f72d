/*
 * Login-screen contract: signing in, storing the returned User, fetching user info by token and
 * checking for an update by app version.
 */
package cn.galnefen.judian.presenter.contract;

import android.support.annotation.NonNull;

import cn.galnefen.userinfo.User;

public interface ILoginPresenter {

    public void login(@NonNull String username, @NonNull String password);
    public void save(@NonNull User user);

    void getUserInfo(@NonNull String token);

    /**
     * Takes the app's version, as IUserInfoPresenter.getUpdateInfo does.
     */
    void getUpdateInfo(@NonNull String version);

}
