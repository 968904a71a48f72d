/*
 * Shows the report list on top of ListFragment, loaded by ListReportPresenter. As the pager's
 * first page it loads itself when its view is first created. It refreshes on resume while the
 * shared RefreshUtils.isFresh flag is set, and reloads with a new filter through flushDate.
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
import cn.galnefen.judian.presenter.implement.ListReportPresenter;
import cn.galnefen.library.LogUtils;

public class MyReportFragment extends ListFragment {

    private static final String TAG = MyReportFragment.class.getSimpleName();

    /**
     * Makes onViewCreated start the first load only once per instance, even when the view is
     * created again.
     */
    private boolean isFirst = true;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (isFirst) {
            isFirst = false;
            onFragmentLoad();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The shared flag is not cleared here, so every resume refreshes while it stays set.
        if (RefreshUtils.isFresh) {
            onRefreshBegin(frameLayout);
        }
    }

    @Override
    protected IListPresenter getPresenter() {
        return new ListReportPresenter(this);
    }

    /**
     * Parses the search JSON with Gson into the filter, stops any refresh in progress, then starts
     * a new one so the reload uses the new filter.
     */
    public void flushDate(String search) {
        LogUtils.d(TAG, "MyReportFragment---searchString---" + search);
        this.search = EntityUtils.gson.fromJson(search, Search.class);
        if (frameLayout.isRefreshing()) {
            frameLayout.refreshComplete();
        }
        frameLayout.autoRefresh();
    }
}
