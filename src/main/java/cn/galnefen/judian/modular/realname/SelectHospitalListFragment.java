/*
 * Lists provinces, cities or hospitals for one selection step, chosen by the TYPE argument that
 * show() stores in the arguments bundle along with a parent ID. onCreateView builds the matching
 * adapter, and onViewCreated sends the first request to SelectHospitalPresenter, which answers
 * through the SelectHospitalView callbacks getProvince, getCity, getHospital or error. City and
 * hospital results build up page by page, tracked by currentPage, and LoadMore asks for the next
 * page when the scroll listener fires; that listener is attached only between onResume and
 * onPause. A tapped row is passed on to the ActivityContain callback.
 */
package cn.galnefen.judian.modular.realname;

import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import cn.galnefen.base.BaseFragment;
import cn.galnefen.judian.R;
import cn.galnefen.judian.display.listener.RecyclerViewLoadMoreListener;
import cn.galnefen.judian.display.view.SelectHospitalView;
import cn.galnefen.judian.model.entity.City;
import cn.galnefen.judian.model.entity.Hosp;
import cn.galnefen.judian.model.entity.Province;
import cn.galnefen.judian.model.response.CityResponse;
import cn.galnefen.judian.model.response.HospitalListResponse;
import cn.galnefen.judian.presenter.contract.ISelectHospitalPresenter;
import cn.galnefen.judian.presenter.implement.SelectHospitalPresenter;
import cn.galnefen.library.LogUtils;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.List;

public class SelectHospitalListFragment extends BaseFragment implements RecyclerViewLoadMoreListener.OnLoadMoreListener,
        SelectHospitalView, OnItemClickListener, PtrHandler{

    private static final String TAG = SelectHospitalListFragment.class.getSimpleName();

    /**
     * Page types read from the TYPE argument; they decide which adapter is built and which
     * presenter call is made.
     */
    public static final int PROVINCE = 1;
    public static final int CITY = 2;
    public static final int HOSPITAL = 3;
    //每页加载20条
    protected static final int PAGE_LIMIT_SIZE = 20;
    /**
     * Provinces are fetched once with this larger limit, so up to 200 come in a single page and
     * LoadMore never asks for more.
     */
    protected static final int PAGE_LIMIT_MAX = 200;

    /**
     * Parent ID sent with city and hospital requests; it stays 0 for the province page.
     */
    private int id=0;
    protected RecyclerView recyclerView;
    private SelectHospitalAdapter adapter;
    /**
     * Next page to request, starting at 1; the page callbacks move it to the returned page number
     * plus one.
     */
    private int currentPage=1;
    private List<City> cityList;
    private List<Hosp> hospList;
    private ISelectHospitalPresenter presenter;
    private View view;
    private ActivityContain activityContain;
    private int pageType;
    private RecyclerView.OnScrollListener onScrollListener;
    protected PtrClassicFrameLayout frameLayout;

    /**
     * The callback is held in a field rather than in the arguments bundle, so show() must set it
     * before the fragment is used.
     */
    public void setActivityContain(ActivityContain activityContain){
        this.activityContain = activityContain;
    }

    public static SelectHospitalListFragment show(ActivityContain activityContain,int type,int id){
        SelectHospitalListFragment fragment = new SelectHospitalListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("TYPE",type);
        bundle.putInt("ID",id);
        fragment.setActivityContain(activityContain);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_select_hospital_list,container,false);
        cityList = new ArrayList<>();
        hospList = new ArrayList<>();
        initView();
        presenter = new SelectHospitalPresenter(this);
        // pageType has to be read before the adapter is chosen below and before onViewCreated
        // sends its request.
        pageType = getArguments().getInt("TYPE");
        if(pageType!=PROVINCE){
            id = getArguments().getInt("ID");
        }
        LinearLayoutManager layoutManager= new LinearLayoutManager(getActivity());
        // The listener gets the same layout manager as the list and the page size; it calls
        // LoadMore on this fragment.
        onScrollListener = new RecyclerViewLoadMoreListener(layoutManager,this,PAGE_LIMIT_SIZE);
        recyclerView.setLayoutManager(layoutManager);
        if(pageType==PROVINCE){
            adapter = new ProvinceAdapter(getActivity(),this);
        }else if(pageType==CITY){
            adapter = new CityAdapter(getActivity(),this);
        }else if(pageType==HOSPITAL){
            adapter = new HospitalAdapter(getActivity(),this);
        }
        recyclerView.setAdapter(adapter);
        frameLayout.setPtrHandler(this);
        frameLayout.setLastUpdateTimeRelateObject(this);
        return view;
    }

    private void initView(){
        frameLayout = (PtrClassicFrameLayout) view.findViewById(R.id.fragment_list_frame);
        recyclerView = (RecyclerView) view.findViewById(R.id.select_hospital_list);
    }

    public void onResume() {
        super.onResume();
        // Attached on every resume and removed on every pause, so it is registered once and never
        // triggers loads while the fragment is in the background.
        recyclerView.addOnScrollListener(onScrollListener);
    }

    public void onPause() {
        super.onPause();
        recyclerView.removeOnScrollListener(onScrollListener);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Each new view starts again from page 1.
        currentPage=1;
        if(pageType==PROVINCE) {
            presenter.listProvince(currentPage, PAGE_LIMIT_MAX);
        }else if(pageType==CITY){
            presenter.listCity(currentPage, PAGE_LIMIT_SIZE,id);
        }else if(pageType==HOSPITAL){
            presenter.listHospital(currentPage, PAGE_LIMIT_SIZE,id);
        }
    }

    @Override
    public void getProvince(List<Province> list) {
        refreshComplete();
        // Provinces replace the adapter data outright; there is no paging or accumulation for
        // them.
        adapter.setData(list);
    }

    @Override
    public void getCity(CityResponse cityResponse) {
        refreshComplete();
        int page = cityResponse.getPageNumber();
        int totalPage = cityResponse.getTotalPage();
        List<City> list = cityResponse.getList();
        if(list!=null&&list.size()>0){
            // A page is appended only while currentPage has not passed totalPage. For example,
            // with currentPage 1, totalPage 3 and a returned page 1, the cities are appended and
            // currentPage becomes 2. An empty or null list appends nothing, but the existing list
            // is still shown again.
            if (currentPage <= totalPage) {
                currentPage = page + 1;
                if (list.size() > 0)
                    cityList.addAll(list);
            }
        }
        adapter.setData(cityList);
    }

    @Override
    public void getHospital(HospitalListResponse hospListResponse) {
        refreshComplete();
        int page = hospListResponse.getPageNumber();
        int totalPage = hospListResponse.getTotalPage();
        List<Hosp> list = hospListResponse.getList();
        if(list!=null&&list.size()>0){
            if (currentPage <= totalPage) {
                currentPage = page + 1;
                if (list.size() > 0)
                    hospList.addAll(list);
            }
        }
        // Hospitals already present in RealNameTwoActivity.uniqueHosps are removed from the
        // accumulated list before display.
        hospList = formatHospital(hospList);
        adapter.setData(hospList);
    }

    /**
     * Rebuilds the given list in place and returns that same instance, keeping only entries whose
     * ID has no match in the map.
     */
    private List<Hosp> formatHospital(List<Hosp> list) {
        List<Hosp> uniqueList = new ArrayList<>();
        for(Hosp hosp:list){
            Hosp h = RealNameTwoActivity.uniqueHosps.get(hosp.getId());
            if(h==null){
                uniqueList.add(hosp);
            }
        }
        list.clear();
        list.addAll(uniqueList);
        return list;
    }

    @Override
    public void error(String error) {
        refreshComplete();
        showDialog(error);
    }

    @Override
    public void onItemClick(int id, String name) {
        // Forwards the chosen row's ID and name to the callback set through show().
        activityContain.onItemSelect(id,name);
    }

    @Override
    public void LoadMore() {
        LogUtils.d(TAG,"SelectHospitalListFragment LoadMore");
        // A request is sent only when the adapter allows it. The last row is then redrawn so it
        // can show the loading flag, which refreshComplete clears when any callback arrives.
        // Provinces are never paged here.
        if (adapter.canLoadMore()) {
            adapter.setLoading(true);
            adapter.notifyItemChanged(adapter.getItemCount() - 1);
            if(pageType==CITY){
                presenter.listCity(currentPage, PAGE_LIMIT_SIZE,id);
            } else if(pageType==HOSPITAL){
                presenter.listHospital(currentPage, PAGE_LIMIT_SIZE,id);
            }
        }
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        // Because the helper always returns false, a pull-down refresh never starts.
        return checkContentCanBePulledDown(frame, content, header);
    }

    public static boolean checkContentCanBePulledDown(PtrFrameLayout frame, View content, View header) {
        return false;
    }

    /**
     * Reports whether the view can still scroll toward its top. On API 14 and above it asks
     * canScrollVertically(-1). Below that, a list view counts as scrollable when its first visible
     * position is past 0, or when its first child sits above the top padding; any other view
     * counts when its scrollY is positive.
     */
    public static boolean canChildScrollUp(View recyclerView) {
        if (Build.VERSION.SDK_INT < 14) {
            // For API levels < 14, we deal with AbsListView and its
            // subclasses slightly differently from other View types
            if (recyclerView instanceof AbsListView) {
                // First get the AbsListView...
                final AbsListView absListView = (AbsListView) recyclerView;

                // Now return true if...
                return absListView.getChildCount() > 0
                        && (absListView.getFirstVisiblePosition() > 0
                        || absListView.getChildAt(0).getTop() < absListView.getPaddingTop());
            } else {
                return recyclerView.getScrollY() > 0;
            }
        } else {
            // For all other API levels, we can just call View.canScrollVertically()
            return recyclerView.canScrollVertically(-1);
        }
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        // Any refresh that does begin is ended at once without reloading.
        refreshComplete();
    }

    private void notifyDataSetChanged() {
        adapter.setLoading(false);
        adapter.notifyDataSetChanged();
    }

    /**
     * Every presenter callback goes through here, so the loading flag is cleared and a running
     * pull refresh is closed whether a page arrived or an error did.
     */
    private void refreshComplete() {
        adapter.setLoading(false);
        if (frameLayout.isRefreshing()) {
            frameLayout.refreshComplete();
        }
    }
}
