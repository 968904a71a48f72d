/*
 * Geometry and unit helpers for drawing annotations. They measure the distance between two points
 * and from a point to a segment, convert millimetres, sp and dp to pixels using the Context's
 * display metrics, and compute angles in degrees from an Angle's start, middle and end points. All
 * methods are static and keep no state between calls.
 */
package cn.galnefen.photolib.judian.utils;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;

import cn.galnefen.photolib.judian.entity.Angle;

public class CaculateUtils {
    private static final String TAG = CaculateUtils.class.getSimpleName();

    public static double pointToPoint(float x0, float y0, float x1, float y1) {
        return Math.sqrt(Math.pow((x0 - x1), 2) + Math.pow((y0 - y1), 2));
    }

    // 点 (x0, y0) 到线段 (x1, y1)-(x2, y2) 的距离
    public static double pointToLine(float x1, float y1, float x2, float y2, float x0, float y0) {
        // a is the segment length, b is the distance from the point to (x1, y1), and c is the
        // distance from the point to (x2, y2).
        double a, b, c;
        a = lineSpace(x1, y1, x2, y2);
        b = lineSpace(x1, y1, x0, y0);
        c = lineSpace(x2, y2, x0, y0);

        // A point lying on either endpoint is at distance 0.
        if (c <= 0.000001 || b <= 0.000001) {
            return 0;
        }

        // A segment of zero length collapses to the point (x1, y1), so the distance is simply b.
        if (a <= 0.000001) {
            return b;
        }

        // When c² ≥ a² + b², the angle at (x1, y1) is right or obtuse, so the nearest point is
        // that endpoint. For example, segment (0,0)-(10,0) and point (-3,4) give a=10, b=5 and
        // c²=185 ≥ 125, so the result is 5.
        if (c * c >= a * a + b * b) {
            return b;
        }

        if (b * b >= a * a + c * c) {
            return c;
        }
        // Heron's formula gives the triangle's area s, and the height over base a is 2s/a. For
        // example, segment (0,0)-(4,0) and point (2,3) give an area of 6, so the result is 12/4 =
        // 3.
        double p = (a + b + c) / 2;
        double s = Math.sqrt(p * (p - a) * (p - b) * (p - c));
        return 2 * s / a;
    }

    private static double lineSpace(float x1, float y1, float x2, float y2) {
        return Math.sqrt((x1 - x2) * (x1 - x2) + (y1 - y2) * (y1 - y2));
    }

    public static float mmToPx(Context mContext, int size) {
        DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_MM, size, dm);
    }

    public static int sp2px(Context context, float spValue) {
        final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
        // Adding 0.5 before the int cast rounds positive values to the nearest pixel.
        return (int) (spValue * fontScale + 0.5f);
    }

    public static float dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // The 0.5 is added but nothing is truncated, so the returned float is the exact product
        // plus 0.5.
        return dpValue * scale + 0.5f;
    }

    /**
     * Returns the angle at the middle point between the rays to start and end, as acos of their
     * dot product over their lengths, from 0 to 180 degrees. For example, start (1,0), middle
     * (0,0) and end (0,1) give a dot product of 0 and so 90. If either ray has zero length, 0/0
     * makes the result NaN.
     */
    public static float CaculateSweepAngle(Angle angle) {
        double x1 = angle.startX - angle.middleX;
        double y1 = angle.startY - angle.middleY;
        double x2 = angle.endX - angle.middleX;
        double y2 = angle.endY - angle.middleY;
        float a = (float) Math.abs(Math.sqrt(x1 * x1 + y1 * y1));
        float b = (float) Math.abs(Math.sqrt(x2 * x2 + y2 * y2));
        double ab = (x1 * x2 + y1 * y2);
        double sweepAngle = Math.acos(ab / (a * b));
        return (float) Math.toDegrees(sweepAngle);
    }

    // 重点参考点为中点 而不是起始点
    public static float getAngle(float startX, float startY,
                                 float middleX, float middleY) {

        float x1 = startX - middleX;
        // The y difference is flipped so that a start point above the middle on screen counts as
        // positive.
        float y1 = middleY - startY;
        double k = (middleY - startY) * 1.0 / (middleX - startX);
        double currentAngle = Math.toDegrees(Math.atan(k));
        // The correction depends on which side of the middle point the start lies. Start (10,0)
        // with middle (0,10) gives atan(-1) = -45, then 315. A start level on the left, straight
        // above or straight below gives 180, 270 or 90; level on the right, the raw 0.
        if (x1 > 0 && y1 > 0) {
            Log.d(TAG, "getAngle 1 ");
            currentAngle = currentAngle + 360;

        } else if (x1 <= 0 && y1 >= 0) {
            Log.d(TAG, "getAngle 2 ");
            currentAngle = currentAngle + 180;

        } else if (x1 <= 0 && y1 < 0) {
            Log.d(TAG, "getAngle 3 ");
            currentAngle = currentAngle + 180;
        } else if (x1 > 0 && y1 < 0) {
            Log.d(TAG, "getAngle 4 ");
        }
        LogLib.d(TAG, "currentAngle currentAngle" + currentAngle);
        return (float) (currentAngle);
    }

    /**
     * When the two angles are more than 180 apart, the larger one is returned. Otherwise angleB is
     * returned if angleA is larger, else angleA, which means the smaller one. For example, 350 and
     * 10 give 350, and 30 and 100 give 30.
     */
    public static float getRealAngle(float angleA, float angleB) {
        float realAngle = angleA;
        Boolean isBig = false;
        if (angleA > angleB) {
            isBig = ((angleA - angleB) > 180) ? true : false;
            if (isBig) {
                realAngle = (angleA > angleB) ? angleA : angleB;
            } else {
                realAngle = angleB;
            }
        } else {
            isBig = ((angleB - angleA) > 180) ? true : false;
            if (isBig) {
                realAngle = (angleB > angleA) ? angleB : angleA;
            }
        }
        return realAngle;
    }
}
