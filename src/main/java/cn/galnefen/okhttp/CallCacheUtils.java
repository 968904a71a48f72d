/*
 * Keeps pending Retrofit and OkHttp calls in two shared static lists so they can all be cancelled
 * together. Calls are added one at a time and ones already cancelled are skipped. Nothing here
 * removes a single entry, so the lists only empty when clearCallCache cancels every call in them.
 * Both lists are plain ArrayLists with no synchronization.
 */
package cn.galnefen.okhttp;


import cn.galnefen.library.LogUtils;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

/**
 * @Description: 网络请求对象缓存管理类，调用CallCacheUtils.clearCallCache()取消请求
 */
public class CallCacheUtils {

    private static final String TAG = CallCacheUtils.class.getSimpleName();

    public static List<Call> callCache = new ArrayList<>();
    public static List<okhttp3.Call> okhttpCache = new ArrayList<>();

    public static void addCall(Call call) {
        if (!call.isCanceled()) {
            callCache.add(call);
        }
    }

    public static void addOkHttpCall(okhttp3.Call call) {
        if (!call.isCanceled()) {
            okhttpCache.add(call);
        }
    }

    public static Boolean isCallCache(){
        // Because && binds tighter than ||, this is true when either list is non-empty.
        if (callCache != null && callCache.size() > 0 || okhttpCache != null && okhttpCache.size() > 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 清除列表中的网络请求
     */
    public static void clearCallCache() {
        LogUtils.d(TAG, "CallCacheUtils clearCache" + callCache);
        for (Call call : callCache) {
            call.cancel();
            LogUtils.d(TAG, "CallCacheUtils clearCache" + call.isCanceled());
        }
        // The list is cleared after the loop, because removing entries inside the for-each would
        // throw ConcurrentModificationException.
        callCache.clear();

        for (okhttp3.Call call : okhttpCache) {
            call.cancel();
            LogUtils.d(TAG, "CallCacheUtils clearCache" + call.isCanceled());
        }
        okhttpCache.clear();
    }
}
