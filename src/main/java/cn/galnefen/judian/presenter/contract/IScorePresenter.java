/*
 * Score contract: the current score and the score list are each fetched with only the login token.
 */
package cn.galnefen.judian.presenter.contract;

import android.support.annotation.NonNull;

public interface IScorePresenter {

    /**
     * 获取积分
     *
     * @param token
     */
    public void getScore(@NonNull String token);

    /**
     * 积分列表
     *
     * @param token
     */
    public void scoreList(@NonNull String token);

}
