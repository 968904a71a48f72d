/*
 * Shows the "my attention" list on top of ListFragment, loaded by ListMyAttentionPresenter. It
 * reloads when the shared RefreshUtils.isFresh flag is set on resume, or when MyPatientFragment
 * passes in a search through flushDate.
 */
package cn.galnefen.judian.display.fragment;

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
import cn.galnefen.library.LogUtils;

/**
 * 我的关注页
 */

public class MyAttentionFragment extends ListFragment {

    private static final String TAG = "MyAttentionFragment";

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
    public void onResume() {
        super.onResume();
        // The shared flag is cleared right after the refresh starts, so the next resume does not
        // refresh again.
        if (RefreshUtils.isFresh) {
            frameLayout.autoRefresh();
            RefreshUtils.isFresh = false;
        }
        if (RefreshUtils.isFresh) {
            onRefreshBegin(frameLayout);
        }
    }

    /**
     * Parses the search JSON with Gson and keeps it as the filter for later requests. It stops any
     * refresh in progress, then starts a new one so the reload uses the new filter.
     */
    public void flushDate(String search) {
        LogUtils.d(TAG, "Myattentionfragment---searchString---" + search);
        this.search = EntityUtils.gson.fromJson(search, Search.class);
        if (frameLayout.isRefreshing()) {
            frameLayout.refreshComplete();
        }
        frameLayout.autoRefresh();
    }
}
