/*
 * Wraps the JPush SDK: initJPush turns SDK logging on or off from Configs.DEBUG and then starts
 * the SDK, and setAliasAndTags registers an alias for this device.
 */
package cn.galnefen.jpush;

import android.content.Context;

import cn.galnefen.library.Configs;
import cn.galnefen.photolib.judian.utils.LogLib;
import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import java.util.Set;

public class JPushUtils {
    private static final String TAG = JPushUtils.class.getSimpleName();

    public static void initJPush(Context context) {
        JPushInterface.setDebugMode(Configs.DEBUG);    // 设置开启日志,发布时请关闭日志
        JPushInterface.init(context);
    }

    public static void setAliasAndTags(Context context, String alias) {
        // Tags are passed as null; the callback only logs the alias and tags it receives, and the
        // result code is not checked.
        JPushInterface.setAliasAndTags(context, alias, null, new TagAliasCallback() {
            @Override
            public void gotResult(int code, String resultAlias, Set<String> tags) {
                LogLib.d(TAG, "setAliasAndTags " + resultAlias + "set" + tags);
            }
        });
        String rid = JPushInterface.getRegistrationID(context);
        LogLib.d(TAG, "setAliasAndTags setAliasAndTags" + rid);
    }
}
