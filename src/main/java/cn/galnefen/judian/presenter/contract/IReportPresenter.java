/*
 * Fetches the report of one study, authorised by the token.
 */
package cn.galnefen.judian.presenter.contract;

import android.support.annotation.NonNull;

public interface IReportPresenter {
    /**
     * 获取报告
     *
     * @param studyId
     */
    public void getReport(@NonNull String token, @NonNull String studyId);

}
