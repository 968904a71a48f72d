// Stand-in for the JPush push service's client (stubs/push): init, the alias and the broadcasts' names.
package cn.jpush.android.api;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.Set;
import java.util.UUID;

/**
 * Stand-in for the JPush push service, which can't be had here. It keeps only the members the app
 * calls and answers them on the device: init gives this install a registration id, an alias set
 * is kept and answered as set (code 0). No server is reached, so nothing arrives by itself; a push
 * reaches the app as the service would send it, a broadcast to cn.galnefen.jpush.MyReceiver with
 * one of the actions and extras below.
 */
public class JPushInterface {

    /** Broadcast actions (as the receiver's intent-filter in the manifest lists them). */
    public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
    public static final String ACTION_NOTIFICATION_RECEIVED = "cn.jpush.android.intent.NOTIFICATION_RECEIVED";

    /** Extras of those broadcasts; EXTRA_EXTRA holds the sender's JSON object as text. */
    public static final String EXTRA_EXTRA = "extras";

    private static final String TAG = "JPushInterface";
    private static final String PREFS = "jpush_stand_in";
    private static final String KEY_REGISTRATION_ID = "registration_id";
    private static final String KEY_ALIAS = "alias";

    private static boolean debug;

    public static void setDebugMode(boolean debugMode) {
        debug = debugMode;
    }

    /**
     * Registers this install: the first call makes its registration id, later calls keep it.
     */
    public static void init(Context context) {
        SharedPreferences sp = prefs(context);
        if (sp.getString(KEY_REGISTRATION_ID, null) == null) {
            sp.edit().putString(KEY_REGISTRATION_ID, UUID.randomUUID().toString().replace("-", "")).apply();
        }
        if (debug) {
            Log.d(TAG, "init " + getRegistrationID(context));
        }
    }

    /**
     * Keeps the alias (an empty one clears it) and answers the callback with code 0.
     */
    public static void setAliasAndTags(Context context, String alias, Set<String> tags, TagAliasCallback callback) {
        prefs(context).edit().putString(KEY_ALIAS, alias).apply();
        if (callback != null) {
            callback.gotResult(0, alias, tags);
        }
    }

    /**
     * The id init gave this install; empty before init.
     */
    public static String getRegistrationID(Context context) {
        return prefs(context).getString(KEY_REGISTRATION_ID, "");
    }

    /** The service counts screen visits; there is nothing to count here. */
    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
