package cn.galnefen.judian.presenter.contract;

import android.support.annotation.NonNull;

/**
 * Every call here is authorised by the login session id passed as token.
 */
public interface IUserInfoPresenter {


    /**
     * 获取用户信息
     * @param token sessionId
     */
    void getUserInfo(@NonNull String token);

    /**
     * 获取升级信息
     * @param token sessionId
     */
    void getUpdateInfo(@NonNull String token);


    /**
     * 关注
     *
     * @param userId 被关注人userId
     * @param token  登录session_id
     */
    void attention(@NonNull String userId, @NonNull String token);
}
