/*
 * Reacts only to the close-system-dialogs broadcast and logs whether its reason extra is the home
 * key or recent apps; any other reason or action does nothing.
 */
package cn.galnefen.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.galnefen.library.LogUtils;

/**
 * 监听 Home 键：系统关闭对话框的广播带有原因（home 键、最近任务等），BaseActivity 在前台时注册
 */
public class HomeWatcherReceiver extends BroadcastReceiver {
    private static final String TAG = HomeWatcherReceiver.class.getSimpleName();

    private static final String SYSTEM_DIALOG_REASON_KEY = "reason";
    private static final String SYSTEM_DIALOG_REASON_HOME_KEY = "homekey";
    private static final String SYSTEM_DIALOG_REASON_RECENT_APPS = "recentapps";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(intent.getAction())) {
            String reason = intent.getStringExtra(SYSTEM_DIALOG_REASON_KEY);
            // The constant is on the left of equals, so a missing reason extra (null) falls
            // through without an exception.
            if (SYSTEM_DIALOG_REASON_HOME_KEY.equals(reason)) {
                LogUtils.d(TAG, "home key");
            } else if (SYSTEM_DIALOG_REASON_RECENT_APPS.equals(reason)) {
                LogUtils.d(TAG, "recent apps");
            }
        }
    }
}
