/*
 * Adds nothing to HorizontalScrollView: each of the three constructors only passes its arguments
 * to the matching super constructor, so measuring, scrolling and touch handling are the parent
 * class's own.
 */
package cn.galnefen.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

/**
 * 图像界面的工具菜单：工具图标一行排开，放不下时左右滑动
 */
public class HorizontalScrollViewMenu extends HorizontalScrollView {

    public HorizontalScrollViewMenu(Context context) {
        super(context);
    }

    public HorizontalScrollViewMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HorizontalScrollViewMenu(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
