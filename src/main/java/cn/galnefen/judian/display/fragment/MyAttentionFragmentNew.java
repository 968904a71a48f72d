/*
 * Shows the "my attention" list on top of ListFragmentNew, loaded by ListMyAttentionPresenter. A
 * search result returned to this fragment becomes the new filter and reloads page 1. A refresh
 * also runs on resume when the shared RefreshUtils.isFresh flag is set.
 */
package cn.galnefen.judian.display.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.galnefen.image.http.utils.EntityUtils;
import cn.galnefen.judian.display.util.RefreshUtils;
import cn.galnefen.judian.model.entity.Search;
import cn.galnefen.judian.presenter.contract.IListPresenter;
import cn.galnefen.judian.presenter.implement.ListMyAttentionPresenter;

/**
 * 我的关注页
 */

public class MyAttentionFragmentNew extends ListFragmentNew {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected IListPresenter getPresenter() {
        return new ListMyAttentionPresenter(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            String searchString = data.getStringExtra("search");
            search = EntityUtils.gson.fromJson(searchString, Search.class);
            if (swipeRefreshView.isRefreshing()) {
                swipeRefreshView.refreshComplete();
            }
            onRefreshBegin(swipeRefreshView);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Consumes the shared flag once it triggers a refresh, so later resumes do not reload.
        if (RefreshUtils.isFresh) {
            onRefreshBegin(swipeRefreshView);
            RefreshUtils.isFresh = false;
        }
        if (RefreshUtils.isFresh) {
            onRefreshBegin(swipeRefreshView);
        }
    }
}
