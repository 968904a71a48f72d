/*
 * Shows the patient list on top of ListFragment, with a visible title bar holding a search button
 * and a QR-code button. A ListPatientPresenter loads the rows. A new filter reaches the inherited
 * search field either from an activity result or from an EventBus Intent event. Each path ends any
 * refresh in progress and then calls frameLayout.autoRefresh(), so the list reloads with that
 * filter. onResume also starts a refresh whenever RefreshUtils.isFresh is set, and the fragment
 * stays registered with EventBus from onCreate until onDestroy.
 */
package cn.galnefen.judian.display.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import cn.galnefen.image.http.utils.EntityUtils;
import cn.galnefen.judian.R;
import cn.galnefen.judian.display.activity.QRCodeActivity;
import cn.galnefen.judian.display.activity.SearchActivity;
import cn.galnefen.judian.display.util.RefreshUtils;
import cn.galnefen.judian.model.entity.Search;
import cn.galnefen.judian.presenter.contract.IListPresenter;
import cn.galnefen.judian.presenter.implement.ListPatientPresenter;
import cn.galnefen.library.LogUtils;
import cn.galnefen.library.SearchSdkUtils;

import in.srain.cube.views.ptr.PtrFrameLayout;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * description: 患者列表
 */
public class PatientFragment extends ListFragment{

    private static final String TAG = PatientFragment.class.getSimpleName();
    private View rootView;
    /**
     * Host activity, captured in onCreateView and handed to QRCodeActivity when the QR button is
     * clicked.
     */
    private Activity activity;

    @Override
    protected IListPresenter getPresenter() {
        // ListFragment asks for its presenter here; this fragment is passed in as the view the
        // presenter reports back to.
        return new ListPatientPresenter(this);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering in onCreate rather than onCreateView keeps onEvent receiving events across
        // view recreation, until the matching unregister in onDestroy.
        EventBus.getDefault().register(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // The base class inflates the list layout and this method then makes its title bar
        // visible. rootView must be set before initTitle and initRightBtn, since both look up
        // views through it.
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        activity = getActivity();
        rootView.findViewById(R.id.common_fragment_title).setVisibility(View.VISIBLE);
        initTitle();
        initRightBtn();
        return rootView;
    }

    private void initTitle() {
        TextView tv = rootView.findViewById(R.id.title_tv);
        tv.setVisibility(View.VISIBLE);
        tv.setText(getString(R.string.patient_list));
    }

    public void initRightBtn() {
        Button searchButton = rootView.findViewById(R.id.right_btn);
        searchButton.setVisibility(View.VISIBLE);
        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), SearchActivity.class);
                // SearchActivity gets 2 as a "requestCode" extra, while 1 is the request code of
                // this launch; the chosen filter comes back through onActivityResult.
                intent.putExtra("requestCode", 2);
                startActivityForResult(intent, 1);
            }
        });

        Button qrcodeButton = rootView.findViewById(R.id.qrcode_btn);
        qrcodeButton.setVisibility(View.VISIBLE);
        qrcodeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The host activity captured in onCreateView is passed to QRCodeActivity, not this
                // fragment.
                QRCodeActivity.startForResultWithPermissionCheck(activity);
            }
        });
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Starts the first load once the view hierarchy, including frameLayout, exists.
        onFragmentLoad();
    }

    @Override
    public void onResume() {
        super.onResume();
        // RefreshUtils.isFresh is a shared static flag, so when it is set, every return to this
        // screen reloads the list.
        if(RefreshUtils.isFresh){
            LogUtils.d(TAG, "PatientFragmentNew  onResume");
            onRefreshBegin(frameLayout);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(Intent intent) {
        String searchStr = intent.getStringExtra(SearchSdkUtils.searchStr);
        // An empty filter string is ignored, which leaves both the list and the current search
        // unchanged.
        if(searchStr.length() > 0){
            // The shared Gson parses the JSON into a Search, and that Search replaces the
            // inherited filter before the refresh reads it.
            search = EntityUtils.gson.fromJson(searchStr, Search.class);
            LogUtils.d(TAG, "----starttime:" + search.getStudyDateFrom());
            // Registration spans onCreate to onDestroy, so the event can arrive while no view
            // exists; in that case only the filter is stored.
            if(frameLayout != null){
                // A running refresh is completed first so that autoRefresh can start a new one
                // using the new filter.
                if (frameLayout.isRefreshing()) {
                    frameLayout.refreshComplete();
                }
                frameLayout.autoRefresh();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        // This override only forwards to ListFragment.
        super.onRefreshBegin(frame);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only resultCode is checked, so any RESULT_OK result that reaches this fragment is read
        // as a search, taken as JSON from its "search" extra.
        if (resultCode == Activity.RESULT_OK) {
            String searchStr = data.getStringExtra("search");
            LogUtils.d(TAG, "searchString---" + searchStr);
            search = EntityUtils.gson.fromJson(searchStr, Search.class);
            if (frameLayout.isRefreshing()) {
                frameLayout.refreshComplete();
            }
            frameLayout.autoRefresh();
        }
    }
}
