/*
 * Attaches to an ImageView as its touch and layout listener and builds the shown matrix from two
 * parts: a base matrix that centres the drawable in the padded view, and a support matrix that
 * holds the pinch-zoom and pan. Each touch goes first to the scale/drag detector, then to a
 * GestureDetector for window-mode scrolls and taps. If no second finger has touched during the
 * gesture, it then goes to the drawing tool chosen by Constant.PhotoStatus. The overlay is redrawn
 * after every event. isResetMatrix and doubleTouch are static, so every attacher shares one value
 * of each.
 */
package cn.galnefen.photolib.photoview;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import cn.galnefen.photolib.judian.Constant;
import cn.galnefen.photolib.judian.JudianLint;
import cn.galnefen.photolib.judian.PhotoUtils;
import cn.galnefen.photolib.judian.gustures.JudianGestureDetector;
import cn.galnefen.photolib.judian.gustures.OnGestureListener;
import cn.galnefen.photolib.judian.listener.OnDrawBeginListener;
import cn.galnefen.photolib.judian.listener.OnDrawCleanListener;
import cn.galnefen.photolib.judian.listener.OnShowEditDialogListener;
import cn.galnefen.photolib.judian.listener.OnSingleTapListener;
import cn.galnefen.photolib.judian.shape.AngleUtils;
import cn.galnefen.photolib.judian.shape.CirclePointUtils;
import cn.galnefen.photolib.judian.shape.EditTextUtils;
import cn.galnefen.photolib.judian.shape.LineUtils;
import cn.galnefen.photolib.judian.shape.OnDrawRefreshUtils;
import cn.galnefen.photolib.judian.shape.OvalCircleUtils;
import cn.galnefen.photolib.judian.shape.RectangularUtils;
import cn.galnefen.photolib.judian.utils.DrawCache;

/**
 * 缩放图片的手势处理。
 * The drawable is first fitted into the view (base matrix); the user's zoom and pan are kept in the
 * support matrix, which the overlays are drawn through. Touches are routed by Constant.PhotoStatus:
 * with one finger the window mode drags the window/level and taps open the list menu, the drawing
 * modes go to the shape tools; two fingers always pinch-zoom and pan.
 */
@JudianLint
public class PhotoViewAttacher implements View.OnTouchListener, View.OnLayoutChangeListener, OnGestureListener {

    /**
     * 下一张图片显示时是否还原缩放和平移
     */
    public static boolean isResetMatrix = true;

    /**
     * 当前手势是否有第二个手指按下，由 JudianGestureDetector 维护
     */
    public static boolean doubleTouch = false;

    private final ImageView mImageView;
    /**
     * The transform that fits the drawable into the view, rebuilt when the drawable or the layout
     * changes.
     */
    private final Matrix mBaseMatrix = new Matrix();
    /**
     * The user's zoom and pan, applied after the base matrix; it survives layout changes and,
     * unless isResetMatrix is set, image changes too.
     */
    private final Matrix mSuppMatrix = new Matrix();
    /**
     * Holds base followed by support and is handed to the ImageView; the same object is reused on
     * every apply.
     */
    private final Matrix mDrawMatrix = new Matrix();
    /**
     * Buffer for reading the nine support matrix values in getScale.
     */
    private final float[] mMatrixValues = new float[9];

    private JudianGestureDetector mScaleDragDetector;
    private GestureDetector mGestureDetector;
    // 本次手势中是否出现过多指，出现过就不再交给绘图工具
    private boolean mMultiTouch;

    private OnDrawBeginListener mOnDrawBeginListener;
    private OnShowEditDialogListener mOnShowEditDialogListener;
    private OnDrawCleanListener mOnDrawCleanListener;
    private OnSingleScrollListener mOnSingleScrollListener;
    private OnSingleTapListener mOnSingleTapListener;

    public PhotoViewAttacher(ImageView imageView) {
        mImageView = imageView;
        imageView.setOnTouchListener(this);
        imageView.addOnLayoutChangeListener(this);
        // In the layout editor only the listeners are attached; the detectors stay null, and
        // onTouch then returns false.
        if (imageView.isInEditMode()) {
            return;
        }
        Context context = imageView.getContext();
        // Runs the PhotoUtils setup for this context before the detectors are built.
        PhotoUtils.initPhotoAttacher(context);
        mScaleDragDetector = new JudianGestureDetector(context, this);
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // Scrolls reach the listener only in window mode during a one-finger gesture;
                // otherwise false leaves them unconsumed.
                if (Constant.PhotoStatus == Constant.PHOTO_WINDOW && !mMultiTouch && mOnSingleScrollListener != null) {
                    return mOnSingleScrollListener.onScroll(e1, e2, distanceX, distanceY);
                }
                return false;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // A tap returns true in every mode, but only one-finger taps in window mode reach
                // the listener.
                if (Constant.PhotoStatus == Constant.PHOTO_WINDOW && !mMultiTouch && mOnSingleTapListener != null) {
                    mOnSingleTapListener.onSingleTap();
                }
                return true;
            }
        });
        // 按住不动后再拖动也要调窗宽窗位
        mGestureDetector.setIsLongpressEnabled(false);
    }

    public ImageView getImageView() {
        return mImageView;
    }

    /**
     * The user's zoom and pan only (uniform scale plus translation). Callers must not change it.
     */
    public Matrix getSupportMatrix() {
        return mSuppMatrix;
    }

    public float getScale() {
        mSuppMatrix.getValues(mMatrixValues);
        // Reading MSCALE_X alone is enough because the support matrix only gets uniform scales and
        // translations; 1 means no user zoom.
        return mMatrixValues[Matrix.MSCALE_X];
    }

    public OnDrawBeginListener getOnDrawBeginListener() {
        return mOnDrawBeginListener;
    }

    public void setOnDrawBeginListener(OnDrawBeginListener listener) {
        mOnDrawBeginListener = listener;
    }

    public OnShowEditDialogListener getOnShowEditDialogListener() {
        return mOnShowEditDialogListener;
    }

    public void setOnShowEditDialogListener(OnShowEditDialogListener listener) {
        mOnShowEditDialogListener = listener;
    }

    public OnDrawCleanListener getOnDrawCleanListener() {
        return mOnDrawCleanListener;
    }

    public void setOnDrawCleanListener(OnDrawCleanListener listener) {
        mOnDrawCleanListener = listener;
    }

    public void setOnSingleScrollListener(OnSingleScrollListener listener) {
        mOnSingleScrollListener = listener;
    }

    public void setOnSingleTapListener(OnSingleTapListener listener) {
        mOnSingleTapListener = listener;
    }

    /**
     * Fits the current drawable into the view again. The zoom and pan are cleared first when
     * isResetMatrix is set.
     */
    public void update() {
        // When isResetMatrix is false, the previous zoom and pan carry over to the new image.
        if (isResetMatrix) {
            mSuppMatrix.reset();
        }
        updateBaseMatrix(mImageView.getDrawable());
        applyMatrix();
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom,
                               int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // Refits only when the bounds really changed, and leaves the support matrix alone so the
        // zoom survives a resize.
        if (left != oldLeft || top != oldTop || right != oldRight || bottom != oldBottom) {
            updateBaseMatrix(mImageView.getDrawable());
            applyMatrix();
        }
    }

    @Override
    @JudianLint
    public boolean onTouch(View v, MotionEvent ev) {
        // The detector is null only in edit mode; returning false lets the view handle the touch
        // itself.
        if (mScaleDragDetector == null) {
            return false;
        }
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // Reset at each new gesture, so a finished pinch doesn't block drawing for the next
            // touch.
            mMultiTouch = false;
            // 新的触摸先结束正在输入的文字（失去焦点时保存），再开始别的操作
            if (mOnDrawCleanListener != null) {
                mOnDrawCleanListener.clearInvalid();
            }
        }
        // Set on the first event with two or more pointers and stays true until the next
        // ACTION_DOWN, even after fingers lift.
        if (ev.getPointerCount() > 1 && !mMultiTouch) {
            mMultiTouch = true;
            // 第二个手指按下：放弃正在拖出的预览图形
            DrawCache.reseCurrentLine();
            DrawCache.reseCurrentRectangular();
            DrawCache.reseCurrentOvalCircle();
        }

        // The scale/drag detector runs first, so any pan or zoom it applies for this event is
        // already in mSuppMatrix when the shape tools see the event.
        mScaleDragDetector.onTouchEvent(ev);
        mGestureDetector.onTouchEvent(ev);
        // The drawing tools get every event of a one-finger gesture, including its down and up,
        // but nothing once a second finger has touched.
        if (!mMultiTouch) {
            drawShape(ev);
        }
        // Redraws the overlay after every event, whichever mode handled it.
        OnDrawRefreshUtils.invalidate(mOnDrawBeginListener);
        // Consumes all touches, so the view never handles them itself.
        return true;
    }

    /**
     * 单指事件交给当前的绘图工具
     */
    private void drawShape(MotionEvent ev) {
        // Read on every event, so a tool switch in mid-gesture sends the remaining events to the
        // new tool; window and move modes draw nothing here.
        int status = Constant.PhotoStatus;
        if (status == Constant.PHOTO_LONG) {
            LineUtils.drawLine(ev, this);
        } else if (status == Constant.PHOTO_ANGLE) {
            AngleUtils.drawAngle(ev, this);
        } else if (status == Constant.PHOTO_RECTANGULAR) {
            RectangularUtils.drawRectangular(ev, this);
        } else if (status == Constant.PHOTO_CIRCLE_POINT) {
            CirclePointUtils.drawCirclePoint(ev, this);
        } else if (status == Constant.PHOTO_OVAL_CIRCLE) {
            OvalCircleUtils.drawOvalCircle(ev, this);
        } else if (status == Constant.PHOTO_TEXT) {
            EditTextUtils.drawNoteText(ev, this);
        }
    }

    /**
     * Pans with two fingers, or with one in move mode.
     */
    @Override
    @JudianLint
    public void onDrag(float dx, float dy, MotionEvent event) {
        // In one-finger mode only PHOTO_MOVE pans. dx and dy are in view pixels and postTranslate
        // applies them after the zoom, so the image moves exactly with the finger.
        if (doubleTouch || event.getPointerCount() > 1 || Constant.PhotoStatus == Constant.PHOTO_MOVE) {
            mSuppMatrix.postTranslate(dx, dy);
            applyMatrix();
        }
    }

    /**
     * A fling does not move the image.
     */
    @Override
    public void onFling(float startX, float startY, float velocityX, float velocityY) {
    }

    /**
     * Zooms about the focus point, kept between DEFAULT_MIN_SCALE and DEFAULT_MAX_SCALE.
     */
    @Override
    public void onScale(float scaleFactor, float focusX, float focusY) {
        float scale = getScale();
        // Clamps the resulting total scale and then derives the step that reaches it. For example,
        // with a scale of 4.5, a factor of 1.2 and a maximum of 5, the target is 5 and the step is
        // 5 / 4.5 ≈ 1.11.
        float target = Math.max(Constant.DEFAULT_MIN_SCALE, Math.min(Constant.DEFAULT_MAX_SCALE, scale * scaleFactor));
        float factor = target / scale;
        // A factor of exactly 1 means the scale is already at a limit, so the matrix update and
        // redraw are skipped.
        if (factor != 1f) {
            // Scaling about the focus keeps the point under the fingers fixed on screen.
            mSuppMatrix.postScale(factor, factor, focusX, focusY);
            applyMatrix();
        }
    }

    private void updateBaseMatrix(Drawable drawable) {
        // Reset first, so a null drawable or an unmeasured view leaves an identity base matrix.
        mBaseMatrix.reset();
        if (drawable == null) {
            return;
        }
        // Padding is subtracted so the fitted image stays inside the content area.
        float viewWidth = mImageView.getWidth() - mImageView.getPaddingLeft() - mImageView.getPaddingRight();
        float viewHeight = mImageView.getHeight() - mImageView.getPaddingTop() - mImageView.getPaddingBottom();
        int drawableWidth = drawable.getIntrinsicWidth();
        int drawableHeight = drawable.getIntrinsicHeight();
        // Before the first layout the width is 0, so the fit waits for onLayoutChange; drawables
        // without an intrinsic size report -1 and are skipped as well.
        if (viewWidth <= 0 || viewHeight <= 0 || drawableWidth <= 0 || drawableHeight <= 0) {
            return;
        }
        // CENTER scales uniformly to fit and centres the result: a 1000×500 image in a 400×400
        // view gets a scale of 0.4 and a 100 px top offset.
        mBaseMatrix.setRectToRect(new RectF(0, 0, drawableWidth, drawableHeight),
                new RectF(0, 0, viewWidth, viewHeight), Matrix.ScaleToFit.CENTER);
    }

    private void applyMatrix() {
        // Base first, then support, so the user's zoom and pan act in view coordinates on the
        // already fitted image.
        mDrawMatrix.set(mBaseMatrix);
        mDrawMatrix.postConcat(mSuppMatrix);
        mImageView.setImageMatrix(mDrawMatrix);
        mImageView.invalidate();
    }
}
