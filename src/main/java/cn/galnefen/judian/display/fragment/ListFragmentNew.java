/*
 * Shows a paged, pull-to-refresh list of ListStudy items in a RecyclerView, with a presenter
 * supplied by the subclass through getPresenter. A swipe gesture or onFragmentLoad calls
 * onRefreshBegin, which checks the login status and then either asks for page 1 or shows a dialog.
 * The scroll listener calls LoadMore, which asks for currentPage. The presenter replies through
 * getList or error; both stop the spinner and clear the adapter's loading flag. The adapter is
 * built on the same list object that getList clears and fills, so each change only needs a notify
 * call to reach the screen.
 */
package cn.galnefen.judian.display.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.galnefen.base.BaseFragment;
import cn.galnefen.judian.R;
import cn.galnefen.judian.display.adapter.ListStudyAdapter;
import cn.galnefen.judian.display.listener.RecyclerViewLoadMoreListener;
import cn.galnefen.judian.display.view.ListView;
import cn.galnefen.judian.model.entity.ListStudy;
import cn.galnefen.judian.model.entity.Search;
import cn.galnefen.judian.modular.realname.RealNameActivity;
import cn.galnefen.judian.presenter.contract.IListPresenter;
import cn.galnefen.library.AlertDialogUtils;
import cn.galnefen.library.LogUtils;
import cn.galnefen.userinfo.LoginShared;
import cn.galnefen.view.SwipeRefreshHandler;
import cn.galnefen.view.SwipeRefreshView;

import java.util.ArrayList;
import java.util.List;

public abstract class ListFragmentNew extends BaseFragment implements MyPatientFragment.OnFragmentLoaderListener, RecyclerViewLoadMoreListener.OnLoadMoreListener, ListView, SwipeRefreshHandler {

    private String TAG = ListFragment.class.getSimpleName();

    /**
     * Page size, passed to the scroll listener and with every presenter request.
     */
    protected static final int PAGE_LIMIT = 20;

    /**
     * Next page to request. A refresh resets it to 1, and getList sets it to the returned page
     * plus one, so after page 3 arrives the next LoadMore asks for page 4.
     */
    private int currentPage = 1;

    /**
     * Handed to the adapter in initView and only changed in place, never replaced, so the adapter
     * always reads the current contents.
     */
    private final List<ListStudy> list = new ArrayList<>();

    /**
     * Filter sent with every request. This class never assigns it, so it stays null until a
     * subclass sets it.
     */
    protected Search search;

    /**
     * Stays true until a page 1 with items arrives; while true, onFragmentLoad starts a refresh.
     */
    boolean isNeedFlushView = true;

    private ListStudyAdapter adapter;

    private View rootView;

    /**
     * Created once in initView and attached to the RecyclerView only between onResume and onPause.
     */
    private RecyclerView.OnScrollListener onScrollListener;

    protected RecyclerView recyclerView;

    protected IListPresenter presenter;

    protected SwipeRefreshView swipeRefreshView;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is inflated once and then reused. A view can have only one parent, so it is
        // detached from its old container before it is returned again.
        if (rootView != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        } else {
            // Runs only on the first call for this instance. The presenter, refresh colours,
            // RecyclerView and refresh listener are all set up here once.
            rootView = inflater.inflate(R.layout.fragment_list_new, container, false);
            presenter = getPresenter();
            swipeRefreshView = (SwipeRefreshView) rootView.findViewById(R.id.refresh_view);
            // 设置圆圈背景颜色
            swipeRefreshView.setProgressBackgroundColorSchemeResource(android.R.color.white);
            // 设置进度条的颜色
            swipeRefreshView.setColorSchemeResources(R.color.colorPrimary, R.color.colorPrimary, R.color.colorPrimary);
            recyclerView = (RecyclerView) rootView.findViewById(R.id.fragment_list);
            // Needs recyclerView, which is assigned just above.
            initView();
            swipeRefreshView.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    onRefreshBegin(swipeRefreshView);
                }
            });
        }
        return rootView;
    }

    private void initView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);

        // This fragment is passed as the callback, so the listener ends up calling LoadMore.
        onScrollListener = new RecyclerViewLoadMoreListener(layoutManager, this, PAGE_LIMIT);

        adapter = new ListStudyAdapter(getActivity(), list);

        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with the removal in onPause, so scrolling asks for no pages while the fragment is
        // not resumed.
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
        // Stops the spinner if the failed request came from a refresh.
        if (swipeRefreshView.isRefreshing()) {
            swipeRefreshView.refreshComplete();
        }
        // A failed page clears the loading flag too, so the next scroll asks for it again.
        notifyDataSetChanged();
        showDialog(error);
    }

    @Override
    public void onRefreshBegin(SwipeRefreshView frame) {
        LogUtils.d(TAG, "PatientFragmentNew  onResume" + LoginShared.getStatus(getActivity()));
        if (LoginShared.getStatus(getActivity()) == 1) {
            // Resetting the page here makes the reply arrive as page 1, and getList then replaces
            // the list instead of appending to it.
            currentPage = 1;
            presenter.loadMoreList(PAGE_LIMIT, currentPage, LoginShared.getAccessToken(getActivity()), search);
        } else if (LoginShared.getStatus(getActivity()) == 0) {
            swipeRefreshView.refreshComplete();
            // The non-cancelable dialog can only be closed through its button, whose listener
            // opens RealNameActivity.
            final AlertDialog dialog = AlertDialogUtils.dialog(getActivity(), "提示", "还未进行实名认证，请先进行实名认证", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    startActivity(new Intent(getActivity(), RealNameActivity.class));
                }
            });
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
        } else if (LoginShared.getStatus(getActivity()) == 2) {
            // Clears the data already shown, because no new page will be requested while
            // verification is under review.
            list.clear();
            adapter.notifyDataSetChanged();
            swipeRefreshView.refreshComplete();
            final AlertDialog dialog = AlertDialogUtils.dialog(getActivity(), "提示", "实名认证审核中，请耐心等候审核", null);
            dialog.setCancelable(false);
            dialog.show();
        }
    }

    @Override
    public void LoadMore() {
        if (adapter.canLoadMore()) {
            adapter.setLoading(true);
            adapter.notifyItemChanged(adapter.getItemCount() - 1);
            presenter.loadMoreList(PAGE_LIMIT, currentPage, LoginShared.getAccessToken(getActivity()), search);
        }
    }

    @Override
    public void getList(@NonNull List<ListStudy> list, @NonNull Integer page, @NonNull Integer totalPage, @NonNull Boolean lastPage) {
        if (swipeRefreshView.isRefreshing()) {
            swipeRefreshView.refreshComplete();
        }

        if (list.size() > 0) {
            if (page == 1) {
                isNeedFlushView = false;
                this.list.clear();
            } else {
                adapter.notifyItemRangeInserted(this.list.size() - list.size(), list.size());
            }
            currentPage = page + 1;
            if (list.size() > 0) {
                this.list.addAll(list);
            }
        } else if (page == 1) {
            this.list.clear();
        }

        // Called after every reply, including an empty one, so the loading flag set by LoadMore is
        // always cleared.
        notifyDataSetChanged();
    }

    @Override
    public void onFragmentLoad() {
        if (isNeedFlushView) {
            if (swipeRefreshView != null) {
                swipeRefreshView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ListFragmentNew.this.onRefreshBegin(swipeRefreshView);
                    }
                }, 150);
            }
        }
    }

    /**
     * Clears the loading flag before redrawing all rows, so no row still shows the loading state.
     */
    private void notifyDataSetChanged() {
        adapter.setLoading(false);
        adapter.notifyDataSetChanged();
    }

    /**
     * Called once, during the first onCreateView. Both subclasses pass the fragment itself in, so
     * the presenter replies through getList and error.
     */
    protected abstract IListPresenter getPresenter();

}
