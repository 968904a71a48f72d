package cn.galnefen.okhttp;

import b.e;

import java.util.HashMap;

public class CallCacheMapUtils {

    private static final String TAG = CallCacheMapUtils.class.getSimpleName();

    /**
     * Static map from string keys to e instances, shared by all callers; a plain HashMap, not
     * synchronized.
     */
    public static HashMap<String,e> callHashMap = new HashMap<>();

}
