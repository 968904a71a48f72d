/*
 * Image view that spins its picture around its own centre, one full turn every 300 ms at constant
 * speed, repeating without end. Every constructor builds the animation and attaches it to the
 * view. startRotateAnimation restarts it, and stopRotateAnimation removes it until the next start.
 */
package cn.galnefen.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

public class RotateCircleView extends ImageView {
    private RotateAnimation rotate;
    private RotateCircleView imageView;
    private Context mContext;

    public RotateCircleView(Context context) {
        super(context);
        mContext = context;
        imageView = this;
        setRotateAnimation();
    }

    public RotateCircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        imageView = this;
        setRotateAnimation();
    }

    public RotateCircleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        imageView = this;
        setRotateAnimation();
    }

    public void setRotateAnimation() {
        rotate = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);//以自身为中心旋转
        rotate.setInterpolator(new LinearInterpolator());
        // 300 ms per full turn; the linear interpolator keeps the speed even through each turn and
        // across repeats.
        rotate.setDuration(300);
        rotate.setRepeatCount(-1);//0：不重复执行；-1：循环执行
        // Fill-after keeps the last rotation applied if the animation ends.
        rotate.setFillAfter(true);
        imageView.setAnimation(rotate);
    }

    public void startRotateAnimation() {
        imageView.startAnimation(rotate);
    }

    public void stopRotateAnimation() {
        // Clearing removes the animation, so the image returns to its unrotated pose.
        imageView.clearAnimation();
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
    }
}
