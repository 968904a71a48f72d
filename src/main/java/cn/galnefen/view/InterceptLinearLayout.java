/*
 * Adds nothing to LinearLayout: each of the three constructors only passes its arguments to the
 * matching super constructor, so measuring, layout and touch handling are LinearLayout's own.
 */
package cn.galnefen.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * 工具菜单的图标行，放在 HorizontalScrollViewMenu 里（其布局参数因此是 FrameLayout 的）
 */
public class InterceptLinearLayout extends LinearLayout {

    public InterceptLinearLayout(Context context) {
        super(context);
    }

    public InterceptLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public InterceptLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
