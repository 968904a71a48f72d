package cn.galnefen.judian.display.util;

import android.view.View;

import java.util.HashMap;
import java.util.LinkedHashMap;

public class SeriseListVewAdapterUtils {
    /**
     * Static insertion-ordered map that keeps View references until they are removed or cleared.
     * Putting an existing seriesUid replaces the earlier view.
     */
    public static HashMap<String, View> selectAdapterMaps = new LinkedHashMap<>();

    public static void putSelectTag(String seriesUid, View view) {
        selectAdapterMaps.put(seriesUid, view);
    }

    public static View getSelectTag(String seriesUid) {
        return selectAdapterMaps.get(seriesUid);
    }

    public static void removeSelectTag(String seriesUid) {
        selectAdapterMaps.remove(seriesUid);
    }

    public static void removeAllSelectTag() {
        selectAdapterMaps.clear();
    }
}
