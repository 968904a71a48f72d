/*
 * Reads the OpenGL ES version the device configuration reports through ActivityManager and reduces
 * it to a major version of 1, 2 or 3.
 */
package cn.galnefen.opengll;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ConfigurationInfo;

public class OpenGlEsUtils {

    private static final String TAG = OpenGlEsUtils.class.getSimpleName();

    public static int getGlEsViersion(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(context.ACTIVITY_SERVICE);
        ConfigurationInfo configurationInfo = activityManager.getDeviceConfigurationInfo();
        // reqGlEsVersion keeps the major number in the high 16 bits and the minor in the low 16. A
        // value such as 0x00030001 (3.1) matches no branch and keeps this default of 3.
        int glEsViersion = 3;
        if (configurationInfo.reqGlEsVersion == 0x00010000 || configurationInfo.reqGlEsVersion == 0x00010001) {
            glEsViersion = 1;
        } else if (configurationInfo.reqGlEsVersion == 0x00020000) {
            glEsViersion = 2;
        } else if (configurationInfo.reqGlEsVersion == 0x00030000) {
            glEsViersion = 3;
        }
        return glEsViersion;
    }

}
