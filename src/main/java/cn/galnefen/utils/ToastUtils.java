package cn.galnefen.utils;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.widget.Toast;

/**
 * Shows short toasts for an Activity, either at the default position or centred on screen; a null
 * activity shows nothing despite the NonNull annotation.
 */
public class ToastUtils {

    private ToastUtils() {
    }

    public static void show(@NonNull Activity activity, @NonNull String msg) {
        if (activity != null) {
            Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
        }
    }

    public static void showGravity(@NonNull Activity activity, @NonNull String msg) {
        if (activity != null) {
            Toast toast = Toast.makeText(activity, msg, Toast.LENGTH_SHORT);
            // Zero x and y offsets keep it exactly at the centre.
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        }
    }
}
