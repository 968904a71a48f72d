/*
 * Settings actions: quitting with the session token, and clearing the cache.
 */
package cn.galnefen.judian.presenter.contract;

import android.support.annotation.NonNull;

public interface ISettingPresenter {


    public void quit(@NonNull String token);

    public void cleanCache();

}
