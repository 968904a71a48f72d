/*
 * Wraps one private SharedPreferences file chosen by name; every write and clear goes through
 * apply, which updates memory at once and saves to disk in the background, so a read right after
 * sees the new value.
 */
package cn.galnefen.userinfo;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * A named SharedPreferences store.
 */
public class SharedWrapper {

    private final SharedPreferences sp;

    public SharedWrapper(Context context, String name) {
        sp = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public static SharedWrapper with(Context context, String name) {
        return new SharedWrapper(context, name);
    }

    public String getString(String key, String defValue) {
        return sp.getString(key, defValue);
    }

    public void setString(String key, String value) {
        sp.edit().putString(key, value).apply();
    }

    public void clear() {
        sp.edit().clear().apply();
    }
}
