package cn.galnefen.judian.presenter.contract;

import android.support.annotation.NonNull;

/**
 * The user info and attention calls are authorised by the login session id passed as token.
 */
public interface IUserInfoPresenter {


    /**
     * 获取用户信息
     * @param token sessionId
     */
    void getUserInfo(@NonNull String token);

    /**
     * 获取升级信息
     * @param version 当前版本
     */
    void getUpdateInfo(@NonNull String version);


    /**
     * 关注
     *
     * @param studyId 检查Id
     * @param token  登录session_id
     */
    void attention(@NonNull String studyId, @NonNull String token);
}
