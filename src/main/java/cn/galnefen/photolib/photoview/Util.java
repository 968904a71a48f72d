package cn.galnefen.photolib.photoview;

import android.view.MotionEvent;

/**
 * 触摸事件的小工具
 */
public class Util {

    /**
     * Index of the pointer an ACTION_POINTER_DOWN or ACTION_POINTER_UP refers to.
     */
    public static int getPointerIndex(int action) {
        return (action & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
    }
}
