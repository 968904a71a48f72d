/*
 * Hosts a ViewPager with two tabs: a report list at position 0 and an attention list at position
 * 1. It also sets the title and two header buttons. The search button opens SearchActivity for a
 * result and tells it which tab is active. The result is routed to the current page's flushDate.
 * Selecting a page calls that page's onFragmentLoad.
 */
package cn.galnefen.judian.display.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import cn.galnefen.base.BaseFragment;
import cn.galnefen.judian.R;
import cn.galnefen.judian.display.activity.QRCodeActivity;
import cn.galnefen.judian.display.activity.SearchActivity;
import cn.galnefen.library.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class MyPatientFragment extends BaseFragment {

    private static final String TAG = "MyPatientFragment";

    private View view;
    /**
     * Selected tab index, updated in onPageSelected. It starts at 0 to match the pager's first
     * page.
     */
    private int currentPosition = 0;
    /**
     * Value sent to SearchActivity as the "requestCode" extra: 0 for the first tab and 1 for any
     * other.
     */
    private int requestCode = 0;

    protected TabLayout tabLayout;

    protected ViewPager viewPager;

    /**
     * Order must match titles and pager positions: 0 is the report list and 1 is the attention
     * list.
     */
    private List<ListFragment> listFragments = new ArrayList<>();

    /**
     * Captured in onCreateView for the QR button's click handler.
     */
    private Activity activity;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_my_patient, container, false);
        activity = getActivity();
        // Must run before initData, which uses the viewPager found here.
        initView();
        // 初始化
        initTitle();
        initRightBtn();
        initData();
        return view;
    }

    /**
     * 初始化标题
     */
    private void initTitle() {
        TextView textView = (TextView) view.findViewById(R.id.title_tv);
        textView.setVisibility(View.VISIBLE);
        textView.setText(getString(R.string.my_patient));
    }

    /**
     * 初始化右边按钮
     */
    public void initRightBtn() {
        Button searchBtn = (Button) view.findViewById(R.id.right_btn);
        searchBtn.setVisibility(View.VISIBLE);
        searchBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), SearchActivity.class);
                if (currentPosition == 0) {
                    requestCode = 0;
                } else {
                    requestCode = 1;
                }
                intent.putExtra("requestCode", requestCode);
                // The request code passed is always 1. The active tab travels only in the extra.
                startActivityForResult(intent, 1);
            }
        });
        Button qrcodeBtn = (Button) view.findViewById(R.id.qrcode_btn);
        qrcodeBtn.setVisibility(View.VISIBLE);
        qrcodeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                QRCodeActivity.startForResultWithPermissionCheck(activity);
            }
        });
    }

    private void initView() {
        tabLayout = (TabLayout) view.findViewById(R.id.my_patient_tabs);
        viewPager = (ViewPager) view.findViewById(R.id.my_patient_viewpager);
    }

    private void initData() {
        listFragments.add(new MyReportFragment());
        listFragments.add(new MyAttentionFragment());
        final String[] titles = new String[]{"我的报告", "我的关注"};
        // getChildFragmentManager is used because the pages are nested inside this fragment.
        // getCount comes from titles, so titles and listFragments must stay the same size.
        viewPager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return listFragments.get(position);
            }

            @Override
            public int getCount() {
                return titles.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles[position];
            }
        });

        // The listener is added after the adapter, and page 0 shown at startup is not reported to
        // it. For that reason MyReportFragment loads itself in onViewCreated.
        viewPager.addOnPageChangeListener(onPageChangeListener);
        // Tab labels come from the adapter's getPageTitle.
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * 搜索返回结果
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Branches on the returned "resultCode" extra, not on the request code. Extra 0 casts the
        // current page to MyReportFragment, and extra 1 casts it to MyAttentionFragment, so each
        // value must arrive while the matching tab is current. A missing extra reads as -1 and
        // nothing happens.
        if (resultCode == Activity.RESULT_OK) {
            String searchString = data.getStringExtra("search");//搜索信息
            LogUtils.d(TAG, "MyReportFragment---searchString---" + searchString);
            if (data.getIntExtra("resultCode", -1) == 0) {
                MyReportFragment fragment = (MyReportFragment) listFragments.get(viewPager.getCurrentItem());
                if (fragment != null) {
                    fragment.flushDate(searchString);
                }
            } else if (data.getIntExtra("resultCode", -1) == 1) {
                MyAttentionFragment fragment = (MyAttentionFragment) listFragments.get(viewPager.getCurrentItem());
                if (fragment != null) {
                    fragment.flushDate(searchString);
                }
            }
        }
    }

    private ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // Recorded so the search button knows which tab is active. The selected page is then
            // told to load, which starts a refresh only if its data was never loaded.
            currentPosition = position;
            listFragments.get(position).onFragmentLoad();
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    /**
     * Implemented by the list fragments so the pager can trigger their load when a page becomes
     * selected.
     */
    interface OnFragmentLoaderListener {
        void onFragmentLoad();
    }

}
