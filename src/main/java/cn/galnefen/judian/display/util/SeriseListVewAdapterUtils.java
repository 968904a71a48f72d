package cn.galnefen.judian.display.util;

import android.view.View;

import java.util.HashMap;
import java.util.LinkedHashMap;

public class SeriseListVewAdapterUtils {
    /**
     * Static insertion-ordered map that keeps View references until they are removed or cleared.
     * Putting an existing caseNo replaces the earlier view.
     */
    public static HashMap<String, View> selectAdapterMaps = new LinkedHashMap<>();

    public static void putSelectTag(String caseNo, View view) {
        selectAdapterMaps.put(caseNo, view);
    }

    public static View getSelectTag(String caseNo) {
        return selectAdapterMaps.get(caseNo);
    }

    public static void removeSelectTag(String select) {
        selectAdapterMaps.remove(select);
    }

    public static void removeAllSelectTag() {
        selectAdapterMaps.clear();
    }
}
