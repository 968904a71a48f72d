/*
 * FragmentTabHost subclass that adds no behaviour; both constructors only pass through, the
 * two-argument one being what layout inflation calls.
 */
package cn.galnefen.judian.display.widget;

import android.content.Context;
import android.support.v4.app.FragmentTabHost;
import android.util.AttributeSet;

/**
 * 主界面的标签页容器（activity_main 中的 tabhost）
 */
public class MyFragmentTabHost extends FragmentTabHost {

    public MyFragmentTabHost(Context context) {
        super(context);
    }

    public MyFragmentTabHost(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
