package cn.galnefen.okhttp;

import okhttp3.Call;

import java.util.HashMap;

public class CallCacheMapUtils {

    private static final String TAG = CallCacheMapUtils.class.getSimpleName();

    /**
     * Static map from string keys to Call instances, shared by all callers; a plain HashMap, not
     * synchronized.
     */
    public static HashMap<String,Call> callHashMap = new HashMap<>();

}
