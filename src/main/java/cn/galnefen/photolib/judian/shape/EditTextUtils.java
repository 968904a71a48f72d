/*
 * Turns touch events into selection, dragging and editing of note text boxes on the current image.
 * DOWN records the raw and converted positions and hit-tests the highlighted note in
 * Constant.noteText. MOVE marks whether the finger moved and shifts that note by the converted
 * offset. UP selects the note under the finger; when no note is hit, it hands both the raw and the
 * converted position to the draw-begin listener. A note's hit box starts at its startX/startY and
 * is widened on every side by selectTextRange. Its width comes from measured text and its height
 * from one to three line heights, chosen by note length. A second still tap on the already
 * remembered note (Constant.reWriteIndex) opens the edit dialog.
 */
package cn.galnefen.photolib.judian.shape;

import android.graphics.Paint;
import android.graphics.Rect;
import android.util.Log;
import android.view.MotionEvent;

import cn.galnefen.photolib.judian.Constant;
import cn.galnefen.photolib.judian.PhotoUtils;
import cn.galnefen.photolib.judian.entity.NoteText;
import cn.galnefen.photolib.judian.utils.CaculateUtils;
import cn.galnefen.photolib.judian.utils.DrawCache;
import cn.galnefen.photolib.judian.utils.MatrixUtils;
import cn.galnefen.photolib.photoview.PhotoViewAttacher;

import java.util.ArrayList;

public class EditTextUtils {
    /**
     * Raw view coordinates from the last DOWN, kept only to decide on MOVE whether the finger has
     * moved.
     */
    private static float downX;//手指按下的坐标
    private static float downY;

    public static void drawNoteText(MotionEvent event, PhotoViewAttacher photoViewAttacher) {

        float x = event.getX();
        float y = event.getY();
        float bitmapX = MatrixUtils.formatMatrixX(x, photoViewAttacher.getSupportMatrix());
        float bitmapY = MatrixUtils.formatMatrixY(y, photoViewAttacher.getSupportMatrix());
        if (event.getAction() == MotionEvent.ACTION_DOWN) {

            downX = event.getX();
            downY = event.getY();
            Constant.isNoteMoving = false;
            PhotoUtils.setStartValue(bitmapX, bitmapY);

            PhotoUtils.initMoveValue(event);
            checkNoteTextPosition(bitmapX, bitmapY, photoViewAttacher);
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {

            // Any nonzero difference counts as movement, even half a pixel. The flag is not reset
            // before UP, so one tiny MOVE blocks the second-tap edit dialog.
            if (Math.abs(event.getX() - downX) > 0 || (Math.abs(event.getY() - downY) > 0)) {
                //表示移动
                Constant.isNoteMoving = true;
            } else {
                Constant.isNoteMoving = false;
            }

            PhotoUtils.setEndValue(bitmapX, bitmapY);
            PhotoUtils.initOffsetValue(event);
            // The offset from PhotoUtils.initOffsetValue is converted with the offset variants of
            // the matrix helpers, so the note shifts in the same space as its stored start.
            float moveDx = MatrixUtils.formatOffsetMatrixX(PhotoUtils.offsetX, photoViewAttacher.getSupportMatrix());
            float moveDy = MatrixUtils.formatOffsetMatrixY(PhotoUtils.offsetY, photoViewAttacher.getSupportMatrix());
            // This is called on every MOVE; updateNoteText itself does nothing when no note is
            // highlighted.
            updateNoteText(moveDx, moveDy);

        } else if (event.getAction() == MotionEvent.ACTION_UP) {

            PhotoUtils.setEndValue(bitmapX, bitmapY);
            // The draw-begin callback fires only when no stored note contains the UP position. It
            // receives the raw view position first and then the converted one.
            if (!selectNoteText(DrawCache.currentImageUuid,photoViewAttacher)) {
                if (photoViewAttacher.getOnDrawBeginListener() != null) {
                    //槽函数触发 绘画开始
                    photoViewAttacher.getOnDrawBeginListener().callback(x,y,bitmapX,bitmapY);
                }
            }
            PhotoUtils.resetStatus(DrawCache.noteTextHashMap.get(DrawCache.currentImageUuid));
        }
    }

    /**
     * 更新画布中的内容
     */
    private static void updateNoteText(float moveDx, float moveDy) {
        // The current image's list must already exist. The highlighted note is taken out at
        // HIGH_LIGHT_INDEX, moved by the deltas, marked status 1 and put back at the same index.
        if (Constant.noteText != null) {
            int size = DrawCache.noteTextHashMap.get(DrawCache.currentImageUuid).size();
            // An index past the end of the list (for example 2 on a list of size 2) skips the
            // update.
            if (Constant.HIGH_LIGHT_INDEX <= size - 1) {
                DrawCache.noteTextHashMap.get(DrawCache.currentImageUuid).remove(Constant.HIGH_LIGHT_INDEX);
                Constant.noteText.setStatus(1);
                Constant.noteText.setStartX(Constant.noteText.startX + moveDx);
                Constant.noteText.setStartY(Constant.noteText.startY + moveDy);
                DrawCache.noteTextHashMap.get(DrawCache.currentImageUuid).add(Constant.HIGH_LIGHT_INDEX, Constant.noteText);
            }
        }
    }

    /**
     * 检查便签的位置
     */
    private static void checkNoteTextPosition(float x, float y, PhotoViewAttacher photoViewAttacher) {
        // getNoteText returns only 1 or 0, and 0 resets the attacher through
        // PhotoUtils.initAttacher.
        Constant.HIGH_LIGHT_POSITION = getNoteText(x, y, photoViewAttacher);
        if (Constant.HIGH_LIGHT_POSITION == 0) {
            PhotoUtils.initAttacher();
        }
    }


    /**
     * 获取笔记便签坐标点，
     */
    private static int getNoteText(float x, float y, PhotoViewAttacher photoViewAttacher) {
        // Box size depends on note length. Up to 10 characters uses the note's own measured width
        // and one line height; 11 to 20 uses the fixed sample width and two line heights; longer
        // notes use three. For example, 15 characters, startY 100 and line height 30 give endY
        // 160.
        int position = 0;
        if (Constant.noteText != null) {
            float endX = 0;
            float endY = 0;
            if (Constant.noteText.getNote().length() <= 10) {
                endX = getNoteTextEndX(Constant.noteText);
                endY = Constant.noteText.startY + getNoteTextHeight(photoViewAttacher);
            } else if (Constant.noteText.getNote().length() <= 20) {
                endX = getOneLineNoteTextEndX(Constant.noteText);
                endY = Constant.noteText.startY + getNoteTextHeight(photoViewAttacher) * 2;
            } else {
                endX = getOneLineNoteTextEndX(Constant.noteText);
                endY = Constant.noteText.startY + getNoteTextHeight(photoViewAttacher) * 3;
            }
            // All four edges are strict and are widened by selectTextRange as is, without the
            // matrix conversion that the circle and line helpers apply to their ranges.
            if (x > Constant.noteText.startX - PhotoUtils.selectTextRange &&
                    x < endX + PhotoUtils.selectTextRange &&
                    y > Constant.noteText.startY - PhotoUtils.selectTextRange &&
                    y < endY + PhotoUtils.selectTextRange) {
                position = 1;
            }
        }
        return position;
    }

    private static float getNoteTextEndX(NoteText noteText) {
        // A null note is measured as an empty string, so the end stays close to startX.
        float startX = noteText.startX;
        String text="";
        if(noteText.note!=null){
            text = noteText.note;
        }
        return startX + getNoteTextWidth(text);
    }

    //计算文本结束的位置
    private static float getOneLineNoteTextEndX(NoteText noteText) {
        // The width comes from a fixed sample string, not from the note, so every note longer than
        // 10 characters gets the same width.
        float startX = noteText.startX;
        String text = "用于测试数据用于测试";
        return startX + getNoteTextWidth(text);
    }

    /**
     * 暗色选中便签
     */
    private static Boolean selectNoteText(String currentImageUuid,PhotoViewAttacher photoViewAttacher) {
        // Uses the same box rules as getNoteText, but tests the UP position stored in
        // PhotoUtils.endX/endY.
        ArrayList<NoteText> noteTextList = DrawCache.noteTextHashMap.get(currentImageUuid);
        if (noteTextList != null) {
            int index = -1;
            for (int i = 0; i < noteTextList.size(); i++) {
                NoteText noteText = noteTextList.get(i);
                float endX = 0;
                float endY = 0;
                if (noteText.getNote().length() <= 10) {
                    endX = getNoteTextEndX(noteText);
                    endY = noteText.startY + getNoteTextHeight(photoViewAttacher);
                } else if (noteText.getNote().length() <= 20) {
                    endX = getOneLineNoteTextEndX(noteText);
                    endY = noteText.startY + getNoteTextHeight(photoViewAttacher) * 2;
                } else {
                    endX = getOneLineNoteTextEndX(noteText);
                    endY = noteText.startY + getNoteTextHeight(photoViewAttacher) * 3;
                }
                if (PhotoUtils.endX > noteText.startX - PhotoUtils.selectTextRange &&
                        PhotoUtils.endX < endX + PhotoUtils.selectTextRange &&
                        PhotoUtils.endY > noteText.startY - PhotoUtils.selectTextRange &&
                        PhotoUtils.endY < endY + PhotoUtils.selectTextRange) {
                    // The loop does not stop at a match, so on overlapping notes the highest
                    // matching index wins. For example, if notes 0 and 2 both contain the point,
                    // index becomes 2.
                    index = i;
                }
            }
            // The previous highlight object is set to status 0 before any new choice, even when
            // this tap hits nothing.
            if (Constant.noteText != null) {
                Constant.noteText.setStatus(0);
            }
            // Any hit returns true, even without a clean listener. In that case no selection state
            // changes, but the draw-begin callback in drawNoteText is still skipped.
            if (index >= 0) {
                if (photoViewAttacher.getOnDrawCleanListener() != null) {
                    // The highlight is a fresh copy of the hit note marked status 1, not the
                    // list's own object.
                    Constant.noteText = new NoteText(noteTextList.get(index).startX, noteTextList.get(index).startY, noteTextList.get(index).note);
                    Constant.noteText.setStatus(1);

                    //输出日志查看
                    Log.d("tag", "selectNoteText: "+Constant.isNoteMoving);

                    // The edit dialog opens only for a tap on the note already remembered in
                    // reWriteIndex, and only with no movement since DOWN. Any other hit just
                    // remembers the index. For example, tapping note 2 stores 2, and tapping it
                    // again without moving opens the dialog.
                    if(Constant.reWriteIndex !=-1 && Constant.reWriteIndex == index && !Constant.isNoteMoving){
                        //二次点击升起键盘输入
                        Constant.isClickAfterHighlight = true;
                        if (photoViewAttacher.getOnShowEditDialogListener() != null) {
                            photoViewAttacher.getOnShowEditDialogListener().showOnEditDialog();
                        }
                    }else{
                        Constant.reWriteIndex = index;
                        Constant.isClickAfterHighlight = false;
                    }

                    // The listener is told about the selection in both branches, whether or not
                    // the dialog opened.
                    photoViewAttacher.getOnDrawCleanListener().selectHighLight(index);
                }
                return true;
            }
        }
        return false;
    }

    /*
    注意绘制文本的大小值要与设置的文本大小值要保持一致
     */
    //获取字体的高度，用户计算多行文字时行距的设置
    private static int getNoteTextHeight(PhotoViewAttacher photoViewAttacher) {
        // Line height is the bounds height of a short sample measured at NOTE_PAINT_SIZE,
        // converted from sp to px with the image view's context. A new Paint is built on every
        // call.
        Paint paint = new Paint();
        String text = "测试";

        Rect rect = new Rect();
        paint.setTextSize(CaculateUtils.sp2px(photoViewAttacher.getImageView().getContext(), Constant.NOTE_PAINT_SIZE));
        paint.getTextBounds(text, 0, text.length(), rect);
        return rect.height();

    }

    //获取字体的宽度
    private static int getNoteTextWidth(String str) {
        // Width is measured at NOTE_PAINT_SIZE_PX directly, so it and the sp-based height above
        // must describe the same text size for the hit boxes to match the drawn text.
        Paint paint = new Paint();
        Rect rect = new Rect();
        paint.setTextSize(Constant.NOTE_PAINT_SIZE_PX);
        paint.getTextBounds(str, 0, str.length(), rect);
        return rect.width();
    }

}
