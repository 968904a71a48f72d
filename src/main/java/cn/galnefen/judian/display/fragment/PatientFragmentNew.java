/*
 * Shows the patient list on top of ListFragmentNew, using the inherited SwipeRefreshView and
 * setting the screen title on the host activity. A ListPatientPresenter supplies the rows. A
 * filter can arrive from an activity result with a "search" extra or from an EventBus Intent
 * event. Either way it replaces the inherited search field, ends any refresh in progress and calls
 * onRefreshBegin to reload. onResume reloads too whenever RefreshUtils.isFresh is set.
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
import cn.galnefen.judian.R;
import cn.galnefen.judian.display.util.RefreshUtils;
import cn.galnefen.judian.model.entity.Search;
import cn.galnefen.judian.presenter.contract.IListPresenter;
import cn.galnefen.judian.presenter.implement.ListPatientPresenter;
import cn.galnefen.library.LogUtils;
import cn.galnefen.library.SearchSdkUtils;
import cn.galnefen.view.SwipeRefreshView;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * description: 患者列表
 */
public class PatientFragmentNew extends ListFragmentNew{

    private static final String TAG = PatientFragmentNew.class.getSimpleName();

    @Override
    protected IListPresenter getPresenter() {
        // ListFragmentNew asks for its presenter here, with this fragment as the view that
        // receives the results.
        return new ListPatientPresenter(this);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The subscription lasts from here until onDestroy, independent of whether a view
        // currently exists.
        EventBus.getDefault().register(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // The title is set on the host activity instead of inside this fragment's layout, and this
        // happens before the base class inflates the list.
        getActivity().setTitle(getString(R.string.patient_list));
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Starts the first load once the view, and so swipeRefreshView, has been created.
        onFragmentLoad();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The shared static flag makes each resume reload the list while it is set.
        if(RefreshUtils.isFresh){
            LogUtils.d(TAG, "PatientFragmentNew  onResume");
            onRefreshBegin(swipeRefreshView);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(Intent intent) {
        String searchStr = intent.getStringExtra(SearchSdkUtils.searchStr);
        // An empty filter string is ignored and the current list stays.
        if(searchStr.length() > 0){
            search = EntityUtils.gson.fromJson(searchStr, Search.class);

            // The running refresh is ended before onRefreshBegin starts a reload that reads the
            // new filter.
            if (swipeRefreshView.isRefreshing()) {
                swipeRefreshView.refreshComplete();
            }
            this.onRefreshBegin(swipeRefreshView);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
    @Override
    public void onRefreshBegin(SwipeRefreshView swipeRefreshView) {
        // This override only forwards to ListFragmentNew.
        super.onRefreshBegin(swipeRefreshView);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only resultCode is checked, so any RESULT_OK result is parsed as a Search from its
        // "search" extra.
        if (resultCode == Activity.RESULT_OK) {
            String searchStr = data.getStringExtra("search");
            search = EntityUtils.gson.fromJson(searchStr, Search.class);
            if (swipeRefreshView.isRefreshing()) {
                swipeRefreshView.refreshComplete();
            }
            this.onRefreshBegin(swipeRefreshView);
        }
    }
}
