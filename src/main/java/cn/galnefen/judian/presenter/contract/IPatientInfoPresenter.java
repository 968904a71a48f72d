package cn.galnefen.judian.presenter.contract;

import android.support.annotation.NonNull;

/**
 * Loads study detail and follows or unfollows a study. Each result or error goes to the view.
 */
public interface IPatientInfoPresenter {
    /**
     * 从网络获取检查信息
     *
     * @param studyId 检查Id
     * @param token   token
     */
    void getStudyFromNet(@NonNull String studyId, @NonNull String token);

    /**
     * 关注
     * @param studyId 病例Id
     * @param token 授权码
     */
    void attention(@NonNull String studyId,@NonNull String token);

    /**
     * 取消关注
     * @param studyId 病例id
     * @param token 授权码
     */
    void attentionCancel(@NonNull String studyId,@NonNull String token);
}
