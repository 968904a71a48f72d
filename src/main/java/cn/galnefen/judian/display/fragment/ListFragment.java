/*
 * Base class for a paged study list shown in a RecyclerView inside a pull-to-refresh frame.
 * Subclasses supply the presenter and may set search. A pull checks the login status and either
 * asks the presenter for page 1 or shows a real-name dialog. Scrolling near the end calls LoadMore
 * for the next page, but only between onResume and onPause. The presenter answers through getList
 * or error, and both end in notifyDataSetChanged, which clears the adapter's loading flag. The
 * root view is kept across view rebuilds, so the list, adapter and paging state survive.
 */
package cn.galnefen.judian.display.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import cn.galnefen.base.BaseFragment;
import cn.galnefen.judian.R;
import cn.galnefen.judian.display.adapter.ListStudyAdapter;
import cn.galnefen.judian.display.listener.RecyclerViewLoadMoreListener;
import cn.galnefen.judian.display.view.ListView;
import cn.galnefen.judian.model.entity.ListStudy;
import cn.galnefen.judian.model.entity.Search;
import cn.galnefen.judian.presenter.contract.IListPresenter;
import cn.galnefen.judian.view.RealNameDialogue;
import cn.galnefen.library.LogUtils;
import cn.galnefen.userinfo.LoginShared;
import cn.galnefen.utils.ToastUtils;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.List;

public abstract class ListFragment extends BaseFragment implements MyPatientFragment.OnFragmentLoaderListener, RecyclerViewLoadMoreListener.OnLoadMoreListener, ListView, PtrHandler {

    private String TAG = ListFragment.class.getSimpleName();

    /**
     * Next page number to request. It starts at 1, is reset to 1 on a status-1 pull, and becomes
     * page + 1 after each accepted non-empty page.
     */
    private int currentPage = 1;
    /**
     * Page size sent to the presenter; the load-more listener gets the same value.
     */
    protected static final int PAGE_LIMIT = 20;

    /**
     * Holds every loaded row. getList and onRefreshBegin change it and then notify the adapter.
     */
    private final List<ListStudy> list = new ArrayList<>();
    private ListStudyAdapter adapter;
    private Activity activity;

    private RealNameDialogue realNameDialogue;
    /**
     * Stays true until a non-empty page 1 arrives; onFragmentLoad auto-refreshes only while it is
     * true.
     */
    boolean isNeedFlushView = true;
    private View rootView;

    protected IListPresenter presenter;

    protected RecyclerView recyclerView;

    protected PtrClassicFrameLayout frameLayout;

    protected Search search;

    /**
     * Number of rows on screen after the first layout, used by moveToFirst.
     */
    private int mVisibleCount;

    private RecyclerView.OnScrollListener onScrollListener;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        activity = getActivity();
        // On a later call the kept view is detached from its old parent first, because a view with
        // a parent cannot be added to a new container.
        if (rootView != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        } else {
            rootView = inflater.inflate(R.layout.fragment_list, container, false);
            // The presenter and view lookups happen only on the first inflation, before initView
            // needs them.
            presenter = getPresenter();
            frameLayout = (PtrClassicFrameLayout) rootView.findViewById(R.id.fragment_list_frame);
            recyclerView = (RecyclerView) rootView.findViewById(R.id.fragment_list);

            initView();
        }
        return rootView;
    }

    private void initView() {

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        // Built here but attached only in onResume, so a paused fragment does not trigger page
        // loads.
        onScrollListener = new RecyclerViewLoadMoreListener(layoutManager, this, PAGE_LIMIT);
        adapter = new ListStudyAdapter(getActivity(), list);
        recyclerView.setAdapter(adapter);
        frameLayout.setPtrHandler(this);
        frameLayout.setLastUpdateTimeRelateObject(this);

        recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removes itself on the first callback, so the visible count is measured once.
                // With rows 0 to 7 on screen it stores 8.
                recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                mVisibleCount = linearLayoutManager.findLastVisibleItemPosition() - linearLayoutManager.findFirstVisibleItemPosition() + 1;
            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();

        // Paired with the removal in onPause so the listener is never added twice.
        recyclerView.addOnScrollListener(onScrollListener);
    }

    @Override
    public void onPause() {
        super.onPause();

        recyclerView.removeOnScrollListener(onScrollListener);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);


    }

    @Override
    public void error(String error) {
        // Stops the pull header if the failed request came from a refresh.
        if (frameLayout.isRefreshing())
            frameLayout.refreshComplete();
        // A failed page clears the loading flag too, so the next scroll asks for it again.
        notifyDataSetChanged();

        showDialog(error);
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
    }

    /**
     * When the first visible row is further down than one screen's worth of rows, it first asks to
     * scroll to mVisibleCount and then asks for position 0. With mVisibleCount 8 and row 50 first,
     * the calls go to 8 and then to 0.
     */
    public void moveToFirst() {

        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();

        int first = linearLayoutManager.findFirstVisibleItemPosition();
        if (first > mVisibleCount) {
            recyclerView.smoothScrollToPosition(mVisibleCount);
        }

        recyclerView.smoothScrollToPosition(0);
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        moveToFirst();
        LogUtils.d(TAG, "PatientFragmentNew  onResume" + LoginShared.getStatus(getActivity()));
        if (getActivity() != null) {
            // Status -1 and status 2 clear the list and show the real-name dialog. Status 0 keeps
            // the rows and shows the dialog. In these three cases no request is sent, so the
            // header is completed here.
            if (LoginShared.getStatus(getActivity()) == -1) {
                list.clear();
                adapter.notifyDataSetChanged();
                frameLayout.refreshComplete();

                realNameDialogue = new RealNameDialogue(getActivity(), R.style.ScheduleExitDialog, LoginShared.getStatus(getActivity()));
                realNameDialogue.setCancelable(false);
                realNameDialogue.setCanceledOnTouchOutside(false);
                realNameDialogue.show();
            } else if (LoginShared.getStatus(getActivity()) == 1) {
                // Resetting to page 1 makes getList replace the list instead of appending to it.
                currentPage = 1;

                presenter.loadMoreList(PAGE_LIMIT, currentPage, LoginShared.getAccessToken(getActivity()), search);

            } else if (LoginShared.getStatus(getActivity()) == 0) {
                frameLayout.refreshComplete();
                realNameDialogue = new RealNameDialogue(getActivity(), R.style.ScheduleExitDialog, LoginShared.getStatus(getActivity()));
                realNameDialogue.setCancelable(false);
                realNameDialogue.setCanceledOnTouchOutside(false);
                realNameDialogue.show();

            } else if (LoginShared.getStatus(getActivity()) == 2) {
                list.clear();
                adapter.notifyDataSetChanged();
                frameLayout.refreshComplete();
                LogUtils.d(TAG, "realNameDialogue realNameDialogue" + getActivity() + LoginShared.getStatus(getActivity()));
                realNameDialogue = new RealNameDialogue(getActivity(), R.style.ScheduleExitDialog, LoginShared.getStatus(getActivity()));
                realNameDialogue.setCancelable(false);
                // Unlike the other two dialogs, touching outside is not disabled here.
                realNameDialogue.show();
            }

        }
    }

    @Override
    public void LoadMore() {
        // canLoadMore guards against a second request while one is pending. The loading flag and
        // the last-item refresh show the footer, and the flag is cleared again in
        // notifyDataSetChanged after getList or error.
        if (adapter.canLoadMore()) {
            // Sets the loading flag and refreshes the last item before the request;
            // notifyDataSetChanged clears the flag when getList or error arrives.
            adapter.setLoading(true);
            adapter.notifyItemChanged(adapter.getItemCount() - 1);
            presenter.loadMoreList(PAGE_LIMIT, currentPage, LoginShared.getAccessToken(getActivity()), search);
        }
    }

    @Override
    public void getList(@NonNull List<ListStudy> list, @NonNull Integer page, @NonNull Integer totalPage, @NonNull Boolean lastPage) {

        LogUtils.d(TAG, "ListFragment getList page" + page + " currentPage="
                + currentPage + " totalPage=" + totalPage + " lastPage =" + lastPage + "  list" + list.toString());
        if (frameLayout.isRefreshing())
            frameLayout.refreshComplete();

        // A non-empty page 1 replaces the list and stops onFragmentLoad from auto-refreshing
        // again.
        if (list.size() > 0) {
            if (page == 1) {
                isNeedFlushView = false;
                this.list.clear();
            } else {
                adapter.notifyItemRangeInserted(this.list.size() - list.size(), list.size());
            }
            // With totalPage 3, page 3 arrives while currentPage is 3, so its rows are appended
            // and currentPage becomes 4. Another non-empty reply then finds 4 > 3 and only shows
            // the no-more-data toast, dropping its rows.
            if (currentPage <= totalPage) {
                currentPage = page + 1;
                if (list.size() > 0) this.list.addAll(list);
            } else {
                ToastUtils.show(getActivity(), "没有更多数据");
            }

        } else {
            // An empty page 1 removes stale rows. An empty later page changes nothing, but the
            // loading flag is still cleared below.
            if (page == 1)
                this.list.clear();
        }
        notifyDataSetChanged();
    }

    @Override
    public void onFragmentLoad() {
        // Only auto-refreshes after the view exists and before the first rows have loaded. The 150
        // ms delay posts the pull on the frame, which then pulls its header down as if the user
        // had pulled.
        if (isNeedFlushView && frameLayout != null) {
            frameLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    frameLayout.autoRefresh();
                }
            }, 150);
        }
    }

    private void notifyDataSetChanged() {
        // Clearing the flag before the full redraw hides the loading footer.
        adapter.setLoading(false);
        adapter.notifyDataSetChanged();

    }

    /**
     * Called once, on the first onCreateView, to supply the presenter for every request.
     */
    protected abstract IListPresenter getPresenter();
}
