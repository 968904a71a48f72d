/*
 * Holds a text note anchored at a screen point and measures the text to get its screen end point.
 * getRealNoteText maps the screen start point to real coordinates and records whether that point
 * passes the real-point check. getScreenNoteText maps the real start back to screen space, and the
 * boolean constructor calls it immediately. Only the start point has a real-coordinate form.
 */
package cn.galnefen.photolib.judian.entity;

import android.graphics.Paint;
import android.graphics.Rect;

import cn.galnefen.photolib.judian.Constant;
import cn.galnefen.photolib.judian.utils.FormatRealUtils;

/**
 * 文字注释
 */

public class NoteText extends BaseEntity{
    private static final String TAG = NoteText.class.getSimpleName();
    public float startX;
    public float startY;
    @Deprecated
    public float endX;
    @Deprecated
    public float endY;
    public String note;
    private float realStartX;
    private float realStartY;

    private boolean isValid;

    /**
     * endX and endY come from the tight pixel bounds of note drawn at Constant.NOTE_PAINT_SIZE_PX.
     * For example, bounds 40 wide and 12 high at a start of (10, 20) give an end of (50, 32). A
     * null note throws a NullPointerException at note.length().
     */
    public NoteText(float startX, float startY, String note) {
        this.startX = startX;
        this.startY = startY;
        this.note = note;

        Paint rectPaint = new Paint();
        Rect bounds = new Rect();
        rectPaint.setTextSize(Constant.NOTE_PAINT_SIZE_PX);
        rectPaint.getTextBounds(note, 0, note.length(), bounds);
        int w = bounds.width();
        int h = bounds.height();
        endX = startX + w;
        endY = startY + h;
    }

    /**
     * Same measurement as the three-argument constructor, after which status is handed to the
     * inherited setStatus.
     */
    public NoteText(float startX, float startY, String note, int status) {
        this.startX = startX;
        this.startY = startY;
        this.note = note;
        Paint rectPaint = new Paint();
        Rect bounds = new Rect();
        rectPaint.setTextSize(Constant.NOTE_PAINT_SIZE_PX);
        rectPaint.getTextBounds(note, 0, note.length(), bounds);
        int w = bounds.width();
        int h = bounds.height();
        endX = startX + w;
        endY = startY + h;
        setStatus(status);
    }

    /** Builds from real coordinates and derives the screen start point. */
    public NoteText(float realStartX, float realStartY, String note, boolean isReal){
        this.realStartX = realStartX;
        this.realStartY = realStartY;
        this.note = note;

        getScreenNoteText();
    }
    /**
     * Only the start point is converted and checked; the end point has no real counterpart. It
     * writes realStartX, realStartY and isValid on this instance as well as on noteText, and
     * returns noteText.
     */
    public NoteText getRealNoteText(NoteText noteText){
        realStartX = FormatRealUtils.formatRealPointX(noteText.startX);
        noteText.setRealStartX(realStartX);
        realStartY = FormatRealUtils.formatRealPointY(noteText.startY);
        noteText.setRealStartY(realStartY);

        // Validity rests on the start point alone, unlike the shapes in this package, which check
        // two corners.
        boolean isVaildStart = FormatRealUtils.isRealPointValid(realStartX,realStartY);
        if(isVaildStart){
            isValid = true;
        }else {
            isValid = false;
        }

        noteText.setValid(isValid);
        return noteText;
    }

    /**
     * Reads realStartX and realStartY as set by the boolean constructor, getRealNoteText or the
     * setters; endX and endY are left as they were.
     */
    public void getScreenNoteText(){
        startX = FormatRealUtils.formatScreenPointX(realStartX);
        startY = FormatRealUtils.formatScreenPointY(realStartY);
    }
    public float getEndX() {
        return endX;
    }

    public void setEndX(float endX) {
        this.endX = endX;
    }

    public float getEndY() {
        return endY;
    }

    public void setEndY(float endY) {
        this.endY = endY;
    }

    public float getStartX() {
        return startX;
    }

    public void setStartX(float startX) {
        this.startX = startX;
    }

    public float getStartY() {
        return startY;
    }

    public void setStartY(float startY) {
        this.startY = startY;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public float getRealStartX() {

        return realStartX;
    }

    public void setRealStartX(float realStartX) {
        this.realStartX = realStartX;
    }

    public float getRealStartY() {
        return realStartY;
    }

    public void setRealStartY(float realStartY) {
        this.realStartY = realStartY;
    }

    public boolean isValid() {
        return isValid;
    }

    public void setValid(boolean valid) {
        isValid = valid;
    }

    @Override
    public String toString() {
        return "NoteText{" +
                "startX=" + startX +
                ", startY=" + startY +
                ", endX=" + endX +
                ", endY=" + endY +
                ", note='" + note + '\'' +
                ", realStartX=" + realStartX +
                ", realStartY=" + realStartY +
                ", isValid=" + isValid +
                '}';
    }

}
