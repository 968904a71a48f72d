/*
 * Converts a scale factor into one adjusted by window width and vertical pixel spacing, and turns
 * a distance into a whole-number step of at least 1.
 */
package cn.galnefen.library;

import cn.galnefen.entity.Image;

public class MathCaculateUtils {
    private static final String TAG = MathCaculateUtils.class.getSimpleName();

    public static float changeScaleRatio(float scaleRatio, Image image, float windowsWidth) {
        float changedRatio = 0;
        float ratio = windowsWidth / image.getWidth();

        // A zero y spacing skips the division and returns 0. For example, scale 2, window 1000,
        // image width 500 and spacing 0.5 give 2*2/0.5 = 8.
        if (image.getPixelspacing_y() != 0) {
            LogUtils.d(TAG, "changeScaleRatio x" + scaleRatio * ratio / image.getPixelspacing_y());
            changedRatio = scaleRatio * ratio / image.getPixelspacing_y();
        }
        return changedRatio;
    }

    public static int getScaleSensitivity(float dis) {
        // Counts whole thousands in dis, with a floor of 1: 2500 gives 2, and 800 or a negative
        // value gives 1.
        return Math.floor(dis / 1000) < 1 ? 1 : (int) Math.floor(dis / 1000);
    }
}
