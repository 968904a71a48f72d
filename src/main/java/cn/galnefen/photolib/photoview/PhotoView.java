/*
 * ImageView that hands all gesture and drawing work to a PhotoViewAttacher. Each of the three
 * constructors calls init, which builds the attacher and sets the scale type to MATRIX. Setting a
 * drawable makes the attacher fit the image again. The five listener setters and getSupportMatrix
 * pass straight through to the attacher.
 */
package cn.galnefen.photolib.photoview;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import cn.galnefen.photolib.judian.IPhotoView;
import cn.galnefen.photolib.judian.listener.OnDrawBeginListener;
import cn.galnefen.photolib.judian.listener.OnDrawCleanListener;
import cn.galnefen.photolib.judian.listener.OnShowEditDialogListener;
import cn.galnefen.photolib.judian.listener.OnSingleTapListener;

/**
 * 可缩放、平移的图片控件，手势和绘图工具由 PhotoViewAttacher 处理
 */
public class PhotoView extends ImageView implements IPhotoView {

    private PhotoViewAttacher attacher;

    public PhotoView(Context context) {
        super(context);
        init();
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PhotoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        attacher = new PhotoViewAttacher(this);
        // Calls super directly. MATRIX is required because the attacher sets the image matrix
        // itself, and ImageView applies that matrix only with this scale type.
        super.setScaleType(ScaleType.MATRIX);
    }

    /**
     * 用户的缩放和平移（不含适配屏幕的部分）
     */
    public Matrix getSupportMatrix() {
        // The same object the attacher holds, not a copy.
        return attacher.getSupportMatrix();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        // Lets ImageView store the drawable before the attacher measures its intrinsic size.
        super.setImageDrawable(drawable);
        // The ImageView constructor may set a drawable before the attacher exists.
        if (attacher != null) {
            attacher.update();
        }
    }

    @Override
    public void setOnDrawBeginListener(OnDrawBeginListener listener) {
        // These setters use attacher without a null check; they rely on init having run, which
        // every constructor ensures.
        attacher.setOnDrawBeginListener(listener);
    }

    @Override
    public void setOnShowEditDialogListener(OnShowEditDialogListener listener) {
        attacher.setOnShowEditDialogListener(listener);
    }

    @Override
    public void setOnDrawCleanListener(OnDrawCleanListener listener) {
        attacher.setOnDrawCleanListener(listener);
    }

    @Override
    public void setOnSingleScrollListener(OnSingleScrollListener listener) {
        attacher.setOnSingleScrollListener(listener);
    }

    @Override
    public void setOnSingleTapListener(OnSingleTapListener listener) {
        attacher.setOnSingleTapListener(listener);
    }
}
