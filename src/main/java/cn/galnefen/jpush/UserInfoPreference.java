/*
 * Reads and writes string settings in a private SharedPreferences file named user_config, which is
 * opened anew on each call.
 */
package cn.galnefen.jpush;

import android.content.Context;
import android.content.SharedPreferences;

public class UserInfoPreference {
    private static String TAG = UserInfoPreference.class.getSimpleName();
    private static String userConfig = "user_config";

    public static String getUserConfig(Context mContext, String key) {
        SharedPreferences pref = mContext.getSharedPreferences(userConfig,
                Context.MODE_PRIVATE);
        // A key that was never stored comes back as an empty string, not null.
        return pref.getString(key, "");
    }

    public static void setUserConfig(Context mContext, String key, String value) {
        SharedPreferences pref = mContext.getSharedPreferences(userConfig,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString(key, value);
        // commit writes synchronously on the calling thread, and its success flag is ignored.
        editor.commit();
    }
}
