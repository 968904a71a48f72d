/*
 * Calls the listener's no-argument callback to refresh the board; a null listener is ignored.
 */
package cn.galnefen.photolib.judian.shape;

import cn.galnefen.photolib.judian.listener.OnDrawBeginListener;

public class OnDrawRefreshUtils {

    /**
     * 刷新画板
     */
    public static void invalidate(OnDrawBeginListener listener) {

        if(listener!=null)
            listener.callback();

    }

}
