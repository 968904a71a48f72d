/*
 * Saves and reads one int under the key point in the private preferences file test_point.
 */
package cn.galnefen.judian.display.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Description: // 测试
 */

public class TestUtils {

    private static String TAG = TestUtils.class.getSimpleName();

    public static int getPoint(Context context) {
        SharedPreferences sharedPreferences=context.getSharedPreferences("test_point", Context.MODE_PRIVATE);
        // Returns 0 when setPoint has never run.
        return sharedPreferences.getInt("point",0);
    }

    public static void setPoint(Context context, int id) {
        SharedPreferences sp = context.getSharedPreferences("test_point", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt("point",id);
        // commit writes synchronously before it returns, so a getPoint right afterwards sees the
        // new value; its boolean result is ignored.
        editor.commit();
    }
}
