/*
 * LinearLayout whose clickStatus flag, set from outside, decides whether touches reach its
 * children; the layout never consumes a touch itself.
 */
package cn.galnefen.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

public class isTouchLayout extends LinearLayout {

    private String TAG = isTouchLayout.class.getSimpleName();

    private boolean clickStatus = false;

    public isTouchLayout(Context context) {
        super(context);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public isTouchLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }


    public boolean isClickStatus() {
        return clickStatus;
    }

    public void setClickStatus(boolean clickStatus) {
        this.clickStatus = clickStatus;
    }

    public isTouchLayout(Context context, AttributeSet attrs) {
        // Inflation from XML goes through the three-argument constructor with no default style.
        this(context, attrs, 0);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    // While clickStatus is set, touches are kept from the children
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return this.clickStatus;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Returning false means the layout takes no gesture for itself, so an event it intercepts
        // while clickStatus is set goes back up to its parent instead of being handled here.
        return false;
    }

}
