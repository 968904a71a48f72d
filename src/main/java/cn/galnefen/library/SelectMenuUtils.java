/*
 * Lists seven drawable resource ids in a fixed order, so callers pick an icon by its index.
 */
package cn.galnefen.library;

import cn.galnefen.commonlib.R;

public class SelectMenuUtils {
    public static int[] selectMenuArrays = new int[]{
            R.drawable.icon_mes_long, R.drawable.icon_mes_anglie,
            R.drawable.icon_window, R.drawable.icon_shape, R.drawable.icon_text,
            R.drawable.icon_circle_point, R.drawable.icon_circle_scope,
    };
}
