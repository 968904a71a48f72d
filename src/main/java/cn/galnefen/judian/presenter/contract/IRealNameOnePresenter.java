/*
 * Fetches the user's real-name record for the given token.
 */
package cn.galnefen.judian.presenter.contract;

import android.support.annotation.NonNull;

public interface IRealNameOnePresenter {
    public void getReal(@NonNull String token);
}
