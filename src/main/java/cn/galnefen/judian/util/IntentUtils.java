package cn.galnefen.judian.util;

import android.app.Activity;
import android.content.Intent;

/**
 * Intents that leave the app for another program.
 */
public class IntentUtils {

    private IntentUtils() {
    }

    /**
     * Opens the system image picker. The picked image's Uri comes back as the data of the result
     * under requestCode.
     */
    public static void startImagePick(Activity activity, int requestCode) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        activity.startActivityForResult(intent, requestCode);
    }
}
