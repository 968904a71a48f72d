package cn.galnefen.judian.presenter.contract;

import android.graphics.Bitmap;
import android.support.annotation.NonNull;

import cn.galnefen.userinfo.UserInfo;

/**
 * Edits the profile: avatar upload, picture choice, identity fields, local save and reload from
 * the server.
 */
public interface IUserEditPresenter {


    /**
     * 上传头像
     * @param token token
     * @param bitmap 图像
     */
    void uploadHeaderIcon(@NonNull String token, @NonNull Bitmap bitmap);

    /**
     * 从相册选择
     * @param requestCode 请求码
     */
    void choicePic(int requestCode);

    /**
     * 保存特殊信息
     * @param token token
     * @param special 擅长
     * @param nationality 国籍
     * @param introduce 简介
     */
    void realSpecial(String token, String special, String nationality, String introduce);

    /**
     * 保存用户详细信息
     * @param userInfo 用户信息
     */
    void save(UserInfo userInfo);

    /**
     * 获取用户信息
     * @param token 授权码
     */
    void getUserInfo(@NonNull String token);
}
