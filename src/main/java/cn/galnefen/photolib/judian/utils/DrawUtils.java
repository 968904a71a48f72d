/*
 * Checks whether freshly drawn shapes are large enough to keep. Each check returns false when the
 * defining points are closer than Constant.DRAW_VALID_RANGE millimetres, converted to pixels on
 * the given Context's display through CaculateUtils.mmToPx. calculateOval builds square bounds
 * around a centre.
 */
package cn.galnefen.photolib.judian.utils;

import android.content.Context;
import android.graphics.RectF;

import cn.galnefen.photolib.judian.Constant;
import cn.galnefen.photolib.judian.entity.Angle;
import cn.galnefen.photolib.judian.entity.OvalCircle;
import cn.galnefen.photolib.judian.entity.Rectangular;
import cn.galnefen.photolib.judian.entity.StraightLine;

public class DrawUtils {
    private static final String TAG = DrawUtils.class.getSimpleName();

    public static boolean formatLinePoint(Context mContext,
                                          float startX,
                                          float startY,
                                          float endX,
                                          float endY) {
        // The threshold is truncated to whole pixels and the test is strict. If the conversion
        // gives 15.8 px, checkMM is 15, so a 15 px stroke passes and a 14.9 px stroke fails.
        int checkMM = (int) CaculateUtils.mmToPx(mContext, Constant.DRAW_VALID_RANGE);
        if (hypotenuse(startX - endX, startY - endY) < checkMM) {
            return false;
        }
        return true;
    }

    public static double hypotenuse(double a, double b) {
        return Math.sqrt(a * a + b * b);
    }

    public static boolean formatLine(Context mContext, StraightLine line) {
        int checkMM = (int) CaculateUtils.mmToPx(mContext, Constant.DRAW_VALID_RANGE);
        if (hypotenuse(line.startX - line.endX, line.startY - line.endY) < checkMM) {
            return false;
        }
        return true;
    }

    /**
     * Only the first leg, from start to middle, is checked, so this can run before the end point
     * exists.
     */
    public static boolean formatAngleLineOne(Context mContext, Angle angle) {
        int checkMM = (int) CaculateUtils.mmToPx(mContext, Constant.DRAW_VALID_RANGE);
        if (hypotenuse(angle.startX - angle.middleX, angle.startY - angle.middleY) < checkMM) {
            return false;
        }
        return true;
    }

    /**
     * The second leg fails if the end is near the middle or near the start, or if it sits at
     * (0,0), the value reseCurrentAngle leaves for an end not yet placed.
     */
    public static boolean formatAngleLineTwo(Context mContext, Angle angle) {
        int checkMM = (int) CaculateUtils.mmToPx(mContext, Constant.DRAW_VALID_RANGE);
        if (hypotenuse(angle.middleX - angle.endX, angle.middleY - angle.endY) < checkMM) {
            return false;
        }
        if (hypotenuse(angle.startX - angle.endX, angle.startY - angle.endY) < checkMM) {
            return false;
        }
        if (angle.endX == 0 && angle.endY == 0) {
            return false;
        }
        return true;
    }

    /**
     * Square bounds of a circle with radius value. For example, centre (50,50) and value 10 give
     * (40,40,60,60).
     */
    public static RectF calculateOval(float point_x, float point_y, float value) {
        return new RectF(point_x - value, point_y - value, point_x + value, point_y + value);
    }

    public static boolean formatRectangularPoint(Context mContext,
                                                 float startX,
                                                 float startY,
                                                 float endX,
                                                 float endY) {
        int checkMM = (int) CaculateUtils.mmToPx(mContext, Constant.DRAW_VALID_RANGE);
        if (hypotenuse(startX - endX, startY - endY) < checkMM) {
            return false;
        }
        return true;
    }

    public static boolean formatRectangular(Context mContext, Rectangular rectangular) {
        int checkMM = (int) CaculateUtils.mmToPx(mContext, Constant.DRAW_VALID_RANGE);
        if (hypotenuse(rectangular.startX - rectangular.endX, rectangular.startY - rectangular.endY) < checkMM) {
            return false;
        }
        return true;
    }

    public static boolean formatOvalCircle(Context mContext, OvalCircle ovalCircle) {
        int checkMM = (int) CaculateUtils.mmToPx(mContext, Constant.DRAW_VALID_RANGE);
        if (hypotenuse(ovalCircle.startX - ovalCircle.endX, ovalCircle.startY - ovalCircle.endY) < checkMM) {
            return false;
        }
        return true;
    }
}
