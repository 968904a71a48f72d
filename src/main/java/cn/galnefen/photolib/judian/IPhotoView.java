/*
 * Declares the setters a photo view provides for registering its draw-begin, edit-dialog,
 * draw-clean, single-scroll and single-tap listeners.
 */
package cn.galnefen.photolib.judian;

import cn.galnefen.photolib.judian.listener.OnDrawBeginListener;
import cn.galnefen.photolib.judian.listener.OnDrawCleanListener;
import cn.galnefen.photolib.judian.listener.OnShowEditDialogListener;
import cn.galnefen.photolib.judian.listener.OnSingleTapListener;
import cn.galnefen.photolib.photoview.OnSingleScrollListener;

public interface IPhotoView {

    void setOnDrawBeginListener(OnDrawBeginListener listener);

    void setOnShowEditDialogListener(OnShowEditDialogListener listener);

    void setOnDrawCleanListener(OnDrawCleanListener listener);

    void setOnSingleScrollListener(OnSingleScrollListener listener);

    void setOnSingleTapListener(OnSingleTapListener listener);
}
