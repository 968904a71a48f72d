/*
 * Handles JPush broadcasts: received messages and notifications are both parsed into a JSON extras
 * object and dispatched by push type. A feedback push marks its thread in the static newMessageMap
 * and posts FeedBackUtils.UPDATE_MESSAGE on EventBus; the other handled type refetches user info
 * asynchronously, saves it and posts "user_header". Every other action or push type is ignored.
 */
package cn.galnefen.jpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import cn.galnefen.image.http.callback.BaseCallBackAdapter;
import cn.galnefen.judian.model.api.ApiClient;
import cn.galnefen.judian.model.response.UserInfoResponse;
import cn.galnefen.library.FeedBackUtils;
import cn.galnefen.photolib.judian.utils.LogLib;
import cn.galnefen.userinfo.LoginShared;
import cn.jpush.android.api.JPushInterface;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * 推送接收：extras 为 JSON，PushConstant.PUSH_TYPE 给出类型。
 * 反馈回复（feedback）按 titleId 记入 newMessageMap，并通知设置页和反馈列表刷新提示；
 * 实名认证结果（real）重新获取用户信息。
 */
public class MyReceiver extends BroadcastReceiver {
    private static final String TAG = MyReceiver.class.getSimpleName();

    /**
     * 有新回复的反馈标题 id，值为 true；反馈列表看过后移除
     */
    public static Map<String, Boolean> newMessageMap = new HashMap<>();

    @Override
    public void onReceive(Context context, Intent intent) {
        // Only these two actions are handled; any other action falls through with nothing done.
        String action = intent.getAction();
        if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(action)
                || JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(action)) {
            onPush(context, getExtras(intent));
        }
    }

    private JSONObject getExtras(Intent intent) {
        String extras = intent.getStringExtra(JPushInterface.EXTRA_EXTRA);
        // Missing, blank or malformed extras yield an empty object, so onPush never gets null and
        // simply matches no type.
        if (ExampleUtil.isEmpty(extras)) {
            return new JSONObject();
        }
        try {
            return new JSONObject(extras);
        } catch (JSONException e) {
            LogLib.d(TAG, "extras not JSON " + extras);
            return new JSONObject();
        }
    }

    private void onPush(Context context, JSONObject extras) {
        // optString gives an empty string for a missing key, which equals no push type.
        String type = extras.optString(PushConstant.PUSH_TYPE);
        if (PushConstant.FEED_BACK_TYPE.equals(type)) {
            String titleId = extras.optString(PushConstant.TITLE_ID);
            // A feedback push without a titleId changes nothing and posts no event.
            if (!TextUtils.isEmpty(titleId)) {
                newMessageMap.put(titleId, true);
                EventBus.getDefault().post(FeedBackUtils.UPDATE_MESSAGE);
            }
        } else if (PushConstant.OTHER_TYPE.equals(type)) {
            // The application context is passed because the async callback outlives onReceive,
            // after which the receiver's context must not be used.
            refreshUserInfo(context.getApplicationContext());
        }
    }

    /**
     * 实名认证有了结果：取回用户信息保存，个人中心随 "user_header" 重新显示
     */
    private void refreshUserInfo(final Context context) {
        String token = LoginShared.getAccessToken(context);
        // Without a stored token no request is sent.
        if (TextUtils.isEmpty(token)) {
            return;
        }
        // enqueue returns at once, so onReceive finishes before the answer arrives.
        ApiClient.userApiService.getUserInfo(token).enqueue(new BaseCallBackAdapter<UserInfoResponse>() {
            @Override
            protected boolean ok(UserInfoResponse body) {
                LoginShared.saveUserInfo(context, body.getInfo());
                EventBus.getDefault().post("user_header");
                return false;
            }

            @Override
            protected boolean error(String error) {
                LogLib.d(TAG, "refreshUserInfo " + error);
                return false;
            }
        });
    }
}
