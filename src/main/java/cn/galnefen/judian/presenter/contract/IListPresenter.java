/*
 * Loads one page of list items using a token and an optional Search filter.
 */
package cn.galnefen.judian.presenter.contract;

import android.support.annotation.NonNull;

import cn.galnefen.judian.model.entity.Search;

public interface IListPresenter {
  void loadMoreList(@NonNull Integer limit, @NonNull Integer page, @NonNull String token,Search search);
}
