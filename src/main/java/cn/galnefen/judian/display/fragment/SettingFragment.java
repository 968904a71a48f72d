/*
 * Settings screen. onCreateView inflates the layout into the view field, sets the title, binds
 * every settings row to onClick and creates a SettingPresenter, which reports back through the
 * SettingView methods. onClick sends each row to an activity, the help web page, cache cleaning or
 * a logout confirmation. Between onCreate and onDestroy the fragment is registered on the default
 * EventBus, and each matching string event redraws the new-message hint from
 * MyReceiver.newMessageMap. Logging out detaches the quit row's listener, reads the token, clears
 * the local login and hands the token to the presenter; error() attaches the listener again.
 */
package cn.galnefen.judian.display.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.galnefen.activity.CommonWebViewActivity;
import cn.galnefen.base.BaseFragment;
import cn.galnefen.download.DownloadService;
import cn.galnefen.feedback.FeedBackListActivity;
import cn.galnefen.jpush.JPushUtils;
import cn.galnefen.jpush.MyReceiver;
import cn.galnefen.judian.R;
import cn.galnefen.judian.display.activity.ContactUsActivity;
import cn.galnefen.judian.display.activity.CopyrightActivity;
import cn.galnefen.judian.display.util.Navigator;
import cn.galnefen.judian.display.view.SettingView;
import cn.galnefen.judian.presenter.contract.ISettingPresenter;
import cn.galnefen.judian.presenter.implement.SettingPresenter;
import cn.galnefen.library.Configs;
import cn.galnefen.library.ConstantUtils;
import cn.galnefen.library.FeedBackUtils;
import cn.galnefen.library.LogUtils;
import cn.galnefen.listener.OnCommonDialogListener;
import cn.galnefen.userinfo.LoginShared;
import cn.galnefen.view.CommonDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Description: // 设置页
 */

public class SettingFragment extends BaseFragment implements View.OnClickListener, SettingView {
    private static final String TAG = SettingFragment.class.getSimpleName();
    protected LinearLayout quitBtn;
    private View view;
    private Context mContext;
    private final int REQUESTCODE = 101;

    private TextView newMessageTv;

    private ISettingPresenter presenter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Kept in a field because initTitle, initView and refreshMessage all look up their
        // children in it, so it must be assigned before any of them runs.
        view = inflater.inflate(R.layout.fragment_setting, container, false);
        mContext = getActivity();
        initTitle();
        initView();
        // The fragment passes itself as the SettingView, so the presenter reports back through
        // cleanDateStatus, logout and error.
        presenter = new SettingPresenter(this, getActivity());
        // quitBtn is only assigned inside initView, so this line must come after that call. isExit
        // later removes this listener, and error() restores it.
        quitBtn.setOnClickListener(this);
        // Shows the hint for replies that came while this view did not exist.
        refreshMessage();
        return view;
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregister in onDestroy, so onEvent receives posts for as long as the
        // fragment exists.
        EventBus.getDefault().register(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(String event) {
        // Only strings equal to FeedBackUtils.UPDATE_MESSAGE, ignoring case, trigger a redraw; any
        // other string posted on the bus is dropped here.
        if (event.equalsIgnoreCase(FeedBackUtils.UPDATE_MESSAGE)) {
            LogUtils.d(TAG, "onEvent refreshMessage");
            refreshMessage();
        }
    }

    private void refreshMessage() {
        newMessageTv = view.findViewById(R.id.new_message_tv);
        // Any entry in the map shows the hint icon, whatever the entry holds. For example, one
        // stored message shows the icon, and an empty map removes it.
        if (MyReceiver.newMessageMap.size() > 0) {
            Drawable drawable = getActivity().getResources().getDrawable(R.mipmap.icon_set_hint);
            // setCompoundDrawables draws nothing for a drawable that has no bounds, so the bounds
            // are set to its minimum size first.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            // The icon goes on the right of the text, and the left, top and bottom slots stay
            // empty.
            newMessageTv.setCompoundDrawables(null, null, drawable, null);
        } else {
            newMessageTv.setCompoundDrawables(null, null, null, null);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void initTitle() {
        TextView textView = (TextView) view.findViewById(R.id.title_tv);
        textView.setVisibility(View.VISIBLE);
        textView.setText(getString(R.string.setting));
    }

    protected void onItem(View view) {
        view.getId();
    }

    private void initView() {
        quitBtn = (LinearLayout) view.findViewById(R.id.setting_quit);
        LinearLayout settingInfo = (LinearLayout) view.findViewById(R.id.setting_copyright_info);
        LinearLayout contactUs = (LinearLayout) view.findViewById(R.id.setting_contact_us);
        LinearLayout feedBack = (LinearLayout) view.findViewById(R.id.feed_back);
        LinearLayout settingCleanCache = (LinearLayout) view.findViewById(R.id.setting_clean_cache);
        LinearLayout settingHelp = view.findViewById(R.id.setting_help);
        settingInfo.setOnClickListener(this);
        contactUs.setOnClickListener(this);
        feedBack.setOnClickListener(this);
        settingCleanCache.setOnClickListener(this);
        settingHelp.setOnClickListener(this);

    }

    private void quit() {
        // Read before logout() clears it, so the server is told whose session ends.
        String token = LoginShared.getAccessToken(getActivity());
        logout();
        JPushUtils.setAliasAndTags(getActivity(), "");
        presenter.quit(token);
    }

    @Override
    public void error(String error) {
        // Shows the presenter's message and binds the quit row again after isExit unbound it, so
        // the user can retry logging out.
        showDialog(error);
        quitBtn.setOnClickListener(this);
    }

    @Override
    public void cleanDateStatus(boolean isSuccess, String info) {
        // Only a successful clean is shown to the user; on failure the info string is not used.
        if (isSuccess) {
            showAlertDialog(info);
        }
    }

    @Override
    public void logout() {
        // Part of SettingView, and also called directly by quit() before the token is sent to the
        // presenter.
        LoginShared.logout(getActivity());
    }

    /**
     * 退出登录
     */
    private void loginOut() {
        LoginShared.logout(getActivity());
    }

    /**
     * 确认是否退出登录
     */
    private void isExit() {
        // The dialog asks whether to log out; nothing changes unless selectSure runs.
        CommonDialog dialog = new CommonDialog(mContext, R.style.ScheduleExitDialog, "是否退出登录");
        dialog.setCommonDialogListener(new OnCommonDialogListener() {
            @Override
            public void selectSure() {
                // Unbinding first stops repeated taps from starting a second logout; only error()
                // binds the listener again.
                quitBtn.setOnClickListener(null);
                quit();
            }

            @Override
            public void selectCancel() {

            }
        });
        dialog.show();
    }


    @Override
    public void onClick(View view) {
        // Chooses the action by the clicked row's id; an id with no case does nothing.
        switch (view.getId()) {
            case R.id.setting_copyright_info:
                Intent intent = new Intent(getActivity(), CopyrightActivity.class);
                startActivity(intent);
                break;
            case R.id.setting_contact_us:
                intent = new Intent(getActivity(), ContactUsActivity.class);
                startActivity(intent);
                break;
            case R.id.setting_help:
                showHelp();
                break;
            case R.id.feed_back:
                intent = new Intent(getActivity(), FeedBackListActivity.class);
                // The feedback screen receives the token, phone and name under these keys.
                intent.putExtra(ConstantUtils.SESSION_TOKEN, LoginShared.getAccessToken(mContext));
                intent.putExtra(ConstantUtils.MOBILE, LoginShared.getUserInfo(mContext).getPhone());
                intent.putExtra(ConstantUtils.USERNAME, LoginShared.getUserInfo(mContext).getName());
                startActivity(intent);
                break;
            case R.id.setting_clean_cache:
                // The result of the clean comes back later through cleanDateStatus.
                presenter.cleanCache();
                // The download flag is set at once, without waiting for that result or checking
                // whether it succeeded.
                DownloadService.isThreadBlank = true;
                break;
            case R.id.setting_quit:
                isExit();
                break;
            default:
                break;
        }
    }

    private void showHelp() {
        Intent intent = new Intent();
        // Uses the same extra keys as Navigator.WebViewNavigator.loadUrl, so this matches loadUrl
        // with the help address and the title 帮助, but starts from mContext.
        intent.putExtra(Navigator.WebViewNavigator.EXTRA_URL, Configs.HELP_DOCUMENT);
        intent.putExtra(Navigator.WebViewNavigator.EXTRA_TITLE, "帮助");
        intent.setClass(mContext, CommonWebViewActivity.class);
        startActivity(intent);

    }

}
