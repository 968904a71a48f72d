/*
 * Thin SwipeRefreshLayout subclass that keeps the framework's two constructors and adds
 * refreshComplete, which stops the running refresh and hides the spinner.
 */
package cn.galnefen.view;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;

/**
 * 下拉刷新控件，{@link SwipeRefreshHandler}的列表用它.
 */
public class SwipeRefreshView extends SwipeRefreshLayout {

    public SwipeRefreshView(Context context) {
        super(context);
    }

    public SwipeRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 结束刷新，收起进度圈.
     */
    public void refreshComplete() {
        setRefreshing(false);
    }
}
