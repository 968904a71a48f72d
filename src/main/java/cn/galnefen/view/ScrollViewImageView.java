/*
 * Image view that, on touch down and up, asks its parent not to intercept the gesture, so an
 * enclosing scroll container leaves the touch to this view. The event then gets the normal
 * ImageView handling.
 */
package cn.galnefen.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

public class ScrollViewImageView extends ImageView {
    public ScrollViewImageView(Context context) {
        super(context);
    }

    public ScrollViewImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public ScrollViewImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // ACTION_DOWN has no break, so it falls into the ACTION_UP case and the request is
                // made twice.
                initImageView();
            case MotionEvent.ACTION_UP:
                initImageView();
                break;
            default:
                break;
        }
        return super.onTouchEvent(event);
    }

    private void initImageView(){
        this.getParent().requestDisallowInterceptTouchEvent(true);
    }
}
