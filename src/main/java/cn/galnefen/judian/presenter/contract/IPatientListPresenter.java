/*
 * Patient-list contract: load a further page by limit and page, or refresh with only a limit.
 */
package cn.galnefen.judian.presenter.contract;

import android.support.annotation.NonNull;

public interface IPatientListPresenter {
    /**
     * 更多
     */
    void LoadMorePatientListAsyncTask(@NonNull Integer limit, @NonNull Integer page);

    /**
     * 更新
     */
    void refreshPatientListAsyncTask(@NonNull Integer limit);
}
