/*
 * Main screen that hosts the tabbed home fragments and routes start-up. Each launch first opens
 * the SDK search screen with a bundle taken from a VIEW link, from a bundle extra, or from cached
 * search settings. It then either sends a user who is not logged in to LoginActivity, or loads the
 * profile and builds the tabs. A UserInfoPresenter answers through the UserInfoView callbacks with
 * profile, version and follow results. EventBus is registered in onCreate and unregistered in
 * onDestroy, a "logout" string event returns to login, and the screen also handles QR scan results
 * and the double-Back exit.
 */
package cn.galnefen.judian.display.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.net.UrlQuerySanitizer;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TextView;

import cn.galnefen.base.AppController;
import cn.galnefen.base.BaseActivity;
import cn.galnefen.base.UpdateAppService;
import cn.galnefen.datebase.DcmDatabaseManager;
import cn.galnefen.judian.R;
import cn.galnefen.judian.display.util.Navigator;
import cn.galnefen.judian.display.view.UserInfoView;
import cn.galnefen.judian.display.widget.MainTab;
import cn.galnefen.judian.display.widget.MyFragmentTabHost;
import cn.galnefen.judian.model.entity.Search;
import cn.galnefen.judian.presenter.contract.IUserInfoPresenter;
import cn.galnefen.judian.presenter.implement.UserInfoPresenter;
import cn.galnefen.judian.util.SearchCacheUtils;
import cn.galnefen.judian.view.UpdateDialogue;
import cn.galnefen.library.CommonUtil;
import cn.galnefen.library.CrashInfoUtils;
import cn.galnefen.library.LogUtils;
import cn.galnefen.library.SearchSdkUtils;
import cn.galnefen.library.UpdateUtils;
import cn.galnefen.listener.OnUpdateVersionListener;
import cn.galnefen.okhttp.CallCacheUtils;
import cn.galnefen.userinfo.LoginShared;
import cn.galnefen.userinfo.UserInfo;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 主界面
 */
public class MainActivity extends BaseActivity implements UserInfoView {

    protected MyFragmentTabHost tabHost;
    private Context mContext;
    private String TAG = MainActivity.class.getSimpleName();
    private UpdateDialogue updateDialogue;
    private IUserInfoPresenter presenter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        AppController.currentActivityIndex = 1;
        initView();
        mContext = this;
        // Paired with the unregister in onDestroy, which still runs when the not-logged-in branch
        // below calls finish().
        EventBus.getDefault().register(this);
        String version = CommonUtil.getVersionName(mContext);
        presenter = new UserInfoPresenter(this, this);
        //SDK搜索
        Intent startIntent = getIntent();
        String action = startIntent.getAction();
        Bundle bundle = getIntent().getBundleExtra(SearchSdkUtils.searchStr);
        // Exactly one of three branches starts SearchSdkActitvity: a VIEW intent has its data URI
        // turned into a search bundle, an intent carrying a bundle under SearchSdkUtils.searchStr
        // has it forwarded as is, and a plain launch builds one from the cached search.
        if (Intent.ACTION_VIEW.equals(action)) {
            Uri uri = startIntent.getData();
            Intent intent = new Intent(this, SearchSdkActitvity.class);
            intent.putExtra(SearchSdkUtils.searchStr, SearchSdkUtils.getBundleFromUri(uri));
            startActivity(intent);
        } else if (bundle != null) {
            Intent intent = new Intent(this, SearchSdkActitvity.class);
            intent.putExtra(SearchSdkUtils.searchStr, bundle);
            startActivity(intent);
        } else {
            // The update check runs only on a plain launch, not when opened from a link or with a
            // search bundle.
            presenter.getUpdateInfo(version);
            Search search = SearchCacheUtils.getSearchEntity(mContext);
            Bundle bundleCache = new Bundle();
            // Cached modality and hospital ids are copied with null replaced by an empty string;
            // with no cache both keys are left out. The date range is always sent empty.
            if (search != null) {
                bundleCache.putSerializable(SearchSdkUtils.modality, (search.getModality() == null) ? "" : search.getModality());
                bundleCache.putSerializable(SearchSdkUtils.hospitalIds, (search.getHospitalIds() == null) ? "" : search.getHospitalIds());
            }
            bundleCache.putSerializable(SearchSdkUtils.studyDateFrom, "");
            bundleCache.putSerializable(SearchSdkUtils.studyDateTo, "");
            Intent intent = new Intent(this, SearchSdkActitvity.class);
            intent.putExtra(SearchSdkUtils.searchStr, bundleCache);
            startActivity(intent);
        }
        // The login check comes after the search screen has already been started, so that screen
        // opens either way; without a login the call cache is cleared and this activity finishes
        // behind LoginActivity.
        if (!LoginShared.isLogin(this)) {
            //清楚callCach
            CallCacheUtils.clearCallCache();
            Intent intent = new Intent(this, LoginActivity.class);
            startActivity(intent);
            finish();
        } else {
            // Only a logged-in user gets the profile refresh, the tabs, the cache cleanup and the
            // crash-file check, each using the stored access token.
            presenter.getUserInfo(LoginShared.getAccessToken(this));
            initTabs();
            cleanCache();
            //创建获取Exception文件
            CrashInfoUtils.isCrashInfoExist(mContext, LoginShared.getAccessToken(mContext));
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // When this running activity is handed a new intent, only a VIEW intent is forwarded to
        // the search screen; other intents are ignored.
        if (Intent.ACTION_VIEW.equals(intent.getAction())) {
            Intent search = new Intent(this, SearchSdkActitvity.class);
            search.putExtra(SearchSdkUtils.searchStr, SearchSdkUtils.getBundleFromUri(intent.getData()));
            startActivity(search);
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void initView() {
        tabHost = (MyFragmentTabHost) findViewById(R.id.tabhost);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(String event) {
        if (event.equals("logout")) {
            CallCacheUtils.clearCallCache();
            Intent intent = new Intent(this, LoginActivity.class);
            startActivity(intent);
            finish();
        }
    }

    /**
     * 清空缓存
     */
    private void cleanCache() {
        DcmDatabaseManager.deleteThreeDaysCache();
    }

    /**
     * Time of the last Back press that showed the exit hint; it is 0 until then, so the first
     * press always shows the hint.
     */
    private long mExitTime;

    @Override
    protected void onDestroy() {
        // The subscriber has to be unregistered here, or EventBus keeps a reference to this
        // destroyed activity and goes on delivering events to it.
        EventBus.getDefault().unregister(this);
        closeDialogue();
        CallCacheUtils.clearCallCache();
        super.onDestroy();
    }

    private void closeDialogue() {
        if (updateDialogue != null && updateDialogue.isShowing()) {
            updateDialogue.dismiss();
        }
    }

    private void initTabs() {
        MainTab[] tabs = MainTab.values();
        // setup must come before addTab; each tab's fragment is placed in R.id.real_content.
        tabHost.setup(this, getSupportFragmentManager(), R.id.real_content);
        // One tab per MainTab constant, in declaration order; the name string serves as both the
        // tab tag and the label text, and the icon is drawn above the label.
        for (MainTab mainTab : tabs) {
            TabHost.TabSpec tabSpec = tabHost.newTabSpec(getString(mainTab.getResName()));
            View indicator = View.inflate(this, R.layout.tab_indicator, null);
            TextView title = (TextView) indicator.findViewById(R.id.tab_title);
            Drawable drawable;
            // Context.getDrawable(int) exists only from API 21, so older devices use the Resources
            // method instead.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                drawable = this.getDrawable(mainTab.getResIcon());
            } else {
                drawable = this.getResources().getDrawable(mainTab.getResIcon());
            }
            title.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
            title.setText(this.getString(mainTab.getResName()));
            tabSpec.setIndicator(indicator);
            tabHost.addTab(tabSpec, mainTab.getClz(), null);
        }
        tabHost.getTabWidget().setShowDividers(LinearLayout.SHOW_DIVIDER_NONE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 处理二维码扫描结果
        if (requestCode == QRCodeActivity.REQUEST_CODE) {
            if (resultCode == RESULT_OK) {
                String message = data.getStringExtra(QRCodeActivity.EXTRA_QR_CODE);
                // The scanned text is parsed as a URL query, so for text ending in
                // ?uuid=abc&usage=view, uuid becomes abc and usage becomes view. If a name
                // repeats, the last value wins because the loop keeps overwriting.
                UrlQuerySanitizer sanitizer = new UrlQuerySanitizer(message);
                List<UrlQuerySanitizer.ParameterValuePair> parameterValuePairs = sanitizer.getParameterList();
                String uuid = null;
                String usage = null;
                for (UrlQuerySanitizer.ParameterValuePair parameterValuePair : parameterValuePairs) {
                    if (parameterValuePair.mParameter.equals("uuid")) {
                        uuid = parameterValuePair.mValue;
                    }
                    if (parameterValuePair.mParameter.equals("usage")) {
                        usage = parameterValuePair.mValue;
                    }
                }
                LogUtils.d(TAG, "onActivityResult   usage=" + usage);
                LogUtils.d(TAG, "onActivityResult   uuid=" + uuid);
                String error = "未查询到影像，请联系您做检查的医院，确认影像已上传";
                // A missing or empty uuid shows the error dialog; otherwise the presenter is asked
                // to follow that uuid with the stored token, and its answer comes back through
                // onAttention.
                if (!TextUtils.isEmpty(uuid)) {
                    if (uuid.length() > 0) {
                        presenter.attention(uuid, LoginShared.getAccessToken(this));
                    } else {
                        showAlertDialog(error);
                    }
                } else {
                    showAlertDialog(error);
                }
            }
        }
    }

    @Override
    public void onAttention(boolean isAttention, String uuid) {
        // Opens the patient screen for the scanned uuid whatever isAttention says.
        Navigator.PatientNavigator.startFromQrCode(this, uuid);
    }

    @Override
    public void getUserInfo(UserInfo userInfo) {
        // Only stores the refreshed profile; nothing on screen changes.
        LoginShared.saveUserInfo(this, userInfo);
    }

    @Override
    public void error(String error) {
        showDialog(error);
    }

    @Override
    public void getVersionInfo(String version) {
        // Version names are split on dots and slashes, e.g. "1.4.2" becomes ["1","4","2"], and no
        // dialog appears unless UpdateUtils reports an update.
        String[] lastVersionArray = version.split("[/.]");
        String[] currentVersionArray = CommonUtil.getVersionName(mContext).split("[/.]");
        if (UpdateUtils.isUpdate(lastVersionArray, currentVersionArray)) {
            // Created once and reused; a must-update result passes true to setCancel, and any
            // other update passes false.
            if (updateDialogue == null) {
                updateDialogue = new UpdateDialogue(this, R.style.ScheduleExitDialog);
            }
            updateDialogue.setVersion(version);
            if (UpdateUtils.isMustUpdate(lastVersionArray, currentVersionArray)) {
                updateDialogue.setCancel(true);
            } else {
                updateDialogue.setCancel(false);
            }
            // Unlike the login screen, confirming here starts the download through updateApp with
            // the version the dialog passes back.
            updateDialogue.setOnUpdateVersionListener(new OnUpdateVersionListener() {
                @Override
                public void getUpdateVersion(String version) {
                    updateApp(version);
                }
            });
            updateDialogue.show();
        }
    }

    public void updateApp(String version) {
        // The target version reaches UpdateAppService under the extra key "version"; a started
        // service keeps running after this activity is gone.
        Intent serviceIntent = new Intent(mContext, UpdateAppService.class);
        serviceIntent.putExtra("version", version);
        mContext.startService(serviceIntent);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back presses more than 2000 ms apart only show the hint and reset the timer, while a
        // second press within 2000 ms exits the app. For example, presses at t and t+1500 exit,
        // and presses at t and t+2500 show the hint twice. Back is consumed in both cases.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if ((System.currentTimeMillis() - mExitTime) > 2000) {
                CommonUtil.showToast(this, "再按一次退出程序");
                mExitTime = System.currentTimeMillis();

            } else {
                AppController.getInstance().exit();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
