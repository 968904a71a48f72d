/*
 * Base screen for the app's activities: it locks the screen to portrait, registers itself with
 * AppController so exit can finish it, and implements BaseView so callers can report errors and
 * progress. Error texts go through showDialog, where a login-required message logs the user out
 * instead of showing anything. One AlertDialog and one ProgressDialog are created on first use and
 * reused, and both are dismissed in onDestroy. The back key and the optional back button both go
 * through onBackPressed, which clears the call cache and finishes the activity.
 */
package cn.galnefen.base;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.galnefen.commonlib.R;
import cn.galnefen.library.AlertDialogUtils;
import cn.galnefen.library.LogUtils;
import cn.galnefen.okhttp.CallCacheUtils;
import cn.galnefen.userinfo.LoginShared;
import cn.galnefen.view.BaseView;
import cn.jpush.android.api.JPushInterface;

public class BaseActivity extends FragmentActivity implements BaseView {

    /**
     * Set in onCreate and set to null by the first onBackPressed, so later back presses do nothing
     * and showAlertDialog then shows nothing.
     */
    public Activity activity;
    private ProgressDialog loadingDialog;
    private AlertDialog alertDialog;
    /**
     * Static, so one receiver slot is shared by all instances, and each onResume replaces it with
     * a new receiver.
     */
    private static HomeWatcherReceiver mHomeKeyReceiver = null;

    private final static String TAG = BaseActivity.class.getSimpleName();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppController.currentActivityIndex = 0;
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        activity = this;
        AppController.getInstance().addActivity(activity);
    }

    /**
     * Call after setContentView with a layout that contains R.id.back_btn; findViewById returns
     * null otherwise and the cast button is dereferenced.
     */
    public void initBackBtn() {
        Button back = (Button) findViewById(R.id.back_btn);
        back.setVisibility(View.VISIBLE);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    /**
     * Needs R.id.title_tv in the current layout and shows the activity's title from getTitle.
     */
    public void initTitle() {
        TextView tv = (TextView) findViewById(R.id.title_tv);
        tv.setVisibility(View.VISIBLE);
        tv.setText(getTitle());
    }

    @Override
    public void onBackPressed() {
        LogUtils.d(TAG, "BaseActivity onBackPressed");
        // Clears the cache that showDialog checks through isCallCache before it will show
        // anything.
        CallCacheUtils.clearCallCache();
        if (activity != null) {
            activity.finish();
            activity = null;
        }

    }

    /**
     * A null message is ignored, and a message holding either login text logs out. Any other
     * message is shown only while isCallCache is true and the window is active.
     */
    public void showDialog(String str) {
        if (str != null) {
            if (str.contains("请先登录") || str.contains("请先登陆")) {
                loginOut();
            } else {
                LogUtils.d(TAG, "BaseActivity context" + getApplicationContext());
                if (CallCacheUtils.isCallCache()) {
                    if (activity.getWindow() != null && activity.getWindow().isActive()) {
                        if (alertDialog == null) {
                            alertDialog = new AlertDialog.Builder(activity)
                                    .setNegativeButton("确定", null).create();
                        }
                        alertDialog.setMessage(str);
                        alertDialog.show();
                    }
                }
            }
        }
    }

    private void loginOut() {
        LoginShared.logout(activity);
    }

    /**
     * Unlike showDialog, it does no login-text, cache or window check and always shows the message
     * while activity is set.
     */
    public void showAlertDialog(String str) {
        if (activity != null) {
            if (alertDialog == null) {
                alertDialog = new AlertDialog.Builder(activity)
                        .setNegativeButton("确定", null).create();
            }
            alertDialog.setMessage(str);
            alertDialog.show();
        }
    }

    protected void showLoadingDialog() {
        showLoadingDialog("正在加载...");
    }

    /**
     * The message is applied only when the dialog is first created. For example,
     * showLoadingDialog("A") followed by showLoadingDialog("B") shows "A" both times.
     */
    protected void showLoadingDialog(String msg) {
        if (loadingDialog == null) {
            loadingDialog = AlertDialogUtils.createPd(this);
            loadingDialog.setMessage(msg);
        }
        loadingDialog.show();
    }

    /**
     * Can be called even if the dialog was never created or is already hidden.
     */
    public void dismissLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void error(String error) {
        dismissLoadingDialog();
        showDialog(error);
    }

    @Override
    @Deprecated
    public void loading(String msg) {
        // A null or empty message falls back to the default loading text.
        showLoadingDialog(TextUtils.isEmpty(msg) ? "正在加载..." : msg);
    }

    @Override
    protected void onDestroy() {
        // The dialogs are dismissed and the activity is removed from AppController's list before
        // super.onDestroy runs.
        dismissLoadingDialog();
        AppController.getInstance().removeActivity(this);
        closeDialogue();
        super.onDestroy();
    }

    private void closeDialogue() {
        if (alertDialog != null && alertDialog.isShowing()) {
            alertDialog.dismiss();
        }
    }

    @Override
    public void dismissDialog() {
        dismissLoadingDialog();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Only the first key-down of a press is handled here; repeats from a held key go to super.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            onBackPressed();

            // Returning true consumes the event, so the framework's own back handling does not
            // also run.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        // Listens for ACTION_CLOSE_SYSTEM_DIALOGS while visible; it is unregistered again in
        // onPause.
        registerHomeKeyReceiver(this);
        super.onResume();
        JPushInterface.onResume(this);
    }

    @Override
    protected void onPause() {
        unregisterHomeKeyReceiver(this);
        super.onPause();
        JPushInterface.onPause(this);
    }

    // 此处进行的监听主要是Home键

    // 创建广播接收器
    private static void registerHomeKeyReceiver(Context context) {
        mHomeKeyReceiver = new HomeWatcherReceiver();
        final IntentFilter homeFilter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        context.registerReceiver(mHomeKeyReceiver, homeFilter);
    }

    // 注销广播
    private static void unregisterHomeKeyReceiver(Context context) {
        // Skips unregistering when no receiver has been created yet.
        if (null != mHomeKeyReceiver) {
            context.unregisterReceiver(mHomeKeyReceiver);
        }
    }

}
