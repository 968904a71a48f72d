/*
 * Keeps the signed-in session in static fields that act as an in-memory cache over a SharedWrapper
 * store named by TAG. login writes only the access token to the store and caches it with the phone
 * taken from the user, while saveUserInfo and setStatus write the UserInfo as Gson JSON under
 * KEY_USER_INFO. Getters read the cached fields first and fall back to the store, so saved values
 * survive a process restart. logout clears the store and the fields, then posts "logout" on the
 * default EventBus.
 */
package cn.galnefen.userinfo;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import cn.galnefen.image.http.utils.EntityUtils;
import cn.galnefen.jpush.UserInfoPreference;

import org.greenrobot.eventbus.EventBus;

public final class LoginShared {

    private static final String TAG = "LoginShared";

    private static final String KEY_ACCESS_TOKEN = "access_token";
    private static final String KEY_USER_INFO = "key_user_info";

    /**
     * Once true it stays true until logout; isLogin(Context) re-reads the store only while it is
     * false.
     */
    private static boolean isLogin = false;

    /**
     * Set only by login, so saveUserInfo can fill a blank phone from it only after login has run
     * in this process.
     */
    private static String phone;
    private static String accessToken;
    private static UserInfo userInfo;

    private LoginShared() {
    }

    /**
     * 登录方法，保存token
     *
     * @param context context
     * @param user    user
     */
    public static void login(@NonNull Context context, @NonNull User user) {
        SharedWrapper sharedWrapper = SharedWrapper.with(context, TAG);
        sharedWrapper.setString(KEY_ACCESS_TOKEN, user.getToken());
        isLogin = true;
        phone = user.getUsername();
        accessToken = user.getToken();
    }

    /**
     * 登出清空Token
     *
     * @param context context
     */
    public static void logout(@NonNull Context context) {
        SharedWrapper sharedWrapper = SharedWrapper.with(context, TAG);
        // Clears the whole store, so the saved user info is removed along with the token.
        sharedWrapper.clear();
        isLogin = false;
        accessToken = null;
        userInfo = null;
        EventBus.getDefault().post("logout");
    }

    /**
     * 获得accessToken
     *
     * @param context context
     * @return accessToken
     */
    public static String getAccessToken(@NonNull Context context) {
        // An empty cached token also triggers a reload, so a stored empty value is re-read on
        // every call.
        if (TextUtils.isEmpty(accessToken)) {
            SharedWrapper sharedWrapper = SharedWrapper.with(context, TAG);
            accessToken = sharedWrapper.getString(KEY_ACCESS_TOKEN, null);
        }
        return accessToken;
    }

    /**
     * 获得用户登录账号
     *
     * @param context context
     * @return userInfo中phone字段信息
     */
    public static String getUsername(@NonNull Context context) {
        if (userInfo == null) {
            userInfo = getUserInfo(context);
        }
        // getUserInfo never returns null, so when nothing is stored this returns the phone of an
        // empty UserInfo.
        return userInfo.getPhone();
    }

    /**
     * 获得用户名称
     *
     * @param context context
     * @return userInfo中name字段信息
     */
    public static String getName(@NonNull Context context) {
        if (userInfo == null) {
            userInfo = getUserInfo(context);
        }
        return userInfo.getName();
    }

    public static int getStatus(@NonNull Context context) {
        if (userInfo == null) {
            userInfo = getUserInfo(context);
        }
        if (userInfo == null) {
            logout(context);
            return 0;
        } else {
            return userInfo.getStatus();
        }
    }

    public static void setStatus(@NonNull Context context, int status) {
        SharedWrapper sharedWrapper = new SharedWrapper(context, TAG);
        if (userInfo == null) {
            userInfo = getUserInfo(context);
        }
        // The status change is saved by rewriting the whole UserInfo JSON, not as a separate key.
        userInfo.setStatus(status);
        sharedWrapper.setString(KEY_USER_INFO, EntityUtils.gson.toJson(userInfo));
    }

    /**
     * 登陆校验
     *
     * @param context Context
     * @return 若accessToken存在则为已登陆，否则为未登陆。true/false
     */
    public static boolean isLogin(@NonNull Context context) {
        if (!isLogin) {
            isLogin = !TextUtils.isEmpty(getAccessToken(context));
        }
        return isLogin;
    }

    /**
     * 保存用户信息
     *
     * @param context  context
     * @param userInfo user
     */
    public static void saveUserInfo(@NonNull Context context, @NonNull UserInfo userInfo) {
        SharedWrapper sharedWrapper = new SharedWrapper(context, TAG);
        // A UserInfo without a phone takes the one cached at login before it is cached and saved.
        if (TextUtils.isEmpty(userInfo.getPhone())) {
            userInfo.setPhone(phone);
        }

        LoginShared.userInfo = userInfo;
        sharedWrapper.setString(KEY_USER_INFO, EntityUtils.gson.toJson(userInfo));

        setUserConfig(context, userInfo);
    }

    public static void setUserConfig(Context context, UserInfo userInfo) {
        // 保存一些用户信息
        UserInfoPreference.setUserConfig(context, "mobile", userInfo.getPhone());
        UserInfoPreference.setUserConfig(context, "user_name", userInfo.getName());
        // Reads the token through getAccessToken, so it is loaded from the store if it is not
        // cached.
        UserInfoPreference.setUserConfig(context, "access_token", getAccessToken(context));
    }

    public static UserInfo getUserInfo(@NonNull Context context) {
        if (userInfo == null) {
            SharedWrapper sharedWrapper = new SharedWrapper(context, TAG);
            String user = sharedWrapper.getString(KEY_USER_INFO, "");
            // Gson returns null for the empty default string, which the next check turns into a
            // blank UserInfo.
            userInfo = EntityUtils.gson.fromJson(user, UserInfo.class);
        }
        if (userInfo == null) {
            userInfo = new UserInfo();
        }
        return userInfo;
    }
}
