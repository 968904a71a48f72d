/*
 * Changes the password, given the session token, the old password and the new one.
 */
package cn.galnefen.judian.presenter.contract;

import android.support.annotation.NonNull;

public interface IModifyPasswordPresenter {
    public void changePassword(@NonNull String token,@NonNull String old, @NonNull String password);
}
