/*
 * Keeps touch state for the photo view in static fields: the last pointer position, the per-move
 * offset, start and end points, and the pixel ranges used to pick shapes. initMoveValue must run
 * before initOffsetValue, because initOffsetValue measures from the stored position and then
 * advances it.
 */
package cn.galnefen.photolib.judian;

import android.content.Context;
import android.view.MotionEvent;

import cn.galnefen.photolib.judian.entity.BaseEntity;
import cn.galnefen.photolib.judian.utils.CaculateUtils;
import cn.galnefen.photolib.judian.utils.DrawCache;

import java.util.ArrayList;

public class PhotoUtils {

    public static Boolean doubleTouch = false;

    public static int selectPointRange;
    public static int selectLineRange;
    public static int selectTextRange;

    public static float startX;
    public static float startY;
    public static float endX;
    public static float endY;


    public static float moveX;
    public static float moveY;

    public static float offsetX;
    public static float offsetY;

    /**
     * The context is not used, since every member is static.
     */
    public PhotoUtils(Context mContext) {

    }

    public static void initAttacher() {
        DrawCache.initHighLight();
    }

    public static void initPhotoAttacher(Context mContext) {
        selectLineRange = (int) CaculateUtils.mmToPx(mContext, Constant.DRAW_TOUCH_RANGE);
        // The int cast applies before * 3 / 5. For example, a 63.4 px range gives 63 for lines, 63
        // * 3 / 5 = 37 for points and 37 / 2 = 18 for text.
        selectPointRange = (int) CaculateUtils.mmToPx(mContext, Constant.DRAW_TOUCH_RANGE) * 3 / 5;
        selectTextRange = selectPointRange / 2;
    }

    public static void initMoveValue(MotionEvent ev) {
        moveX = ev.getX();
        moveY = ev.getY();
    }

    public static void setStartValue(float x, float y) {
        startX = x;
        startY = y;
    }

    public static void setEndValue(float x, float y) {
        endX = x;
        endY = y;
    }

    public static void initOffsetValue(MotionEvent ev) {
        offsetX = ev.getX() - moveX;
        offsetY = ev.getY() - moveY;
        moveX = ev.getX();
        moveY = ev.getY();
    }

    public static <T extends BaseEntity> void resetStatus(ArrayList<T> list) {
        if (list != null && list.size() > 0) {
            // Only the element at Constant.HIGH_LIGHT_INDEX is reset. An index at or past the list
            // size throws IndexOutOfBoundsException.
            if (list.get(Constant.HIGH_LIGHT_INDEX) != null) {
                list.get(Constant.HIGH_LIGHT_INDEX).setStatus(0f);
            }
        }
    }
}
