/*
 * Splash-screen contract that signs in with a username and password.
 */
package cn.galnefen.judian.presenter.contract;

import android.support.annotation.NonNull;

public interface ISplashPresenter {
    public void login(@NonNull String username, @NonNull String password);
}
