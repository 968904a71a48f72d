/*
 * Converts touch coordinates and distances into the untransformed space of an
 * android.graphics.Matrix. It reads the scale from index 0 (MSCALE_X) and the translation from
 * indexes 2 and 5 (MTRANS_X and MTRANS_Y). Every method refills one shared static array, so its
 * contents hold only within a single call.
 */
package cn.galnefen.photolib.judian.utils;

import android.graphics.Matrix;

import cn.galnefen.photolib.judian.entity.Point;

public class MatrixUtils {

    private static final String TAG = MatrixUtils.class.getSimpleName();
    private static float[] values = new float[9];

    /**
     * Undoes scale and translation only, and uses the x scale for both axes. With scale 2 and x
     * translation 100, a click at 300 maps to 100.
     */
    public static float formatMatrixX(float clickX, Matrix matrix) {
        matrix.getValues(values);
        return (clickX - values[2]) / values[0];
    }

    public static float formatMatrixY(float clickY, Matrix matrix) {
        matrix.getValues(values);
        return (clickY - values[5]) / values[0];
    }

    /**
     * Offsets shrink only when zoomed in past 1. With scale 2, an offset of 20 becomes 10; at
     * scale 1 or below it is returned unchanged.
     */
    public static float formatMatrixOffset(float offset, Matrix matrix) {
        matrix.getValues(values);
        if(values[0] > 1){
            return offset / values[0];
        }
        return offset;
    }

    public static float formatOffsetMatrixX(float offsetX, Matrix matrix) {
        matrix.getValues(values);
        return offsetX / values[0];
    }

    public static float formatOffsetMatrixY(float offsetY, Matrix matrix) {
        matrix.getValues(values);
        return offsetY / values[0];
    }

    /**
     * Each branch builds the point from clickX and clickY as given, so the result is the same
     * whatever rotate and center are.
     */
    public static Point formatEtMatrix(int clickX, int clickY, int center, int rotate) {
        Point point;
        if (rotate == 0 || rotate == 360) {
            point = new Point(clickX, clickY);
        } else if (rotate == 90) {
            point = new Point(clickX, clickY);
        } else if (rotate == 180) {
            point = new Point(clickX, clickY);
        } else if (rotate == 270) {
            point = new Point(clickX, clickY);
        } else {
            point = new Point(clickX, clickY);
        }
        return point;
    }

    /**
     * Any value other than 0 or 360 counts as rotated, so 720 returns true.
     */
    public static Boolean isRotate(float rotate) {
        return (rotate == 0 || rotate == 360) ? false : true;
    }
}
