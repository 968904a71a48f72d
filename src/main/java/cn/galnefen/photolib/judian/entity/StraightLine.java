/*
 * Holds a line segment given by its two end points, in screen and in real coordinates, plus a real
 * length. getRealStraightLine maps both screen end points to real coordinates and marks the
 * segment valid when either end passes the real-point check. getScreenStrightLine maps the real
 * points back, and the boolean constructor runs it on creation. realLength is only stored: nothing
 * here derives it from the end points.
 */
package cn.galnefen.photolib.judian.entity;

import cn.galnefen.photolib.judian.utils.FormatRealUtils;

public class StraightLine extends BaseEntity {

    private static final String TAG = StraightLine.class.getSimpleName();

    public float startX;
    public float startY;

    public float endX;
    public float endY;
    private float realStartX;
    private float realStartY;
    private float realEndX;
    private float realEndY;
    /**
     * Set only through setRealLength; it is not kept in step with the real end points, so changing
     * them leaves it unchanged.
     */
    private float realLength;
    private boolean isValid;
    /**
     * Screen-point constructor; the real fields and realLength stay 0 and isValid stays false
     * until set.
     */
    public StraightLine(float startX, float startY, float endX, float endY) {
        this.startX = startX;
        this.startY = startY;
        this.endX = endX;
        this.endY = endY;
    }

    /**
     * Same as the four-argument constructor, then hands status to the inherited setStatus.
     */
    public StraightLine(float startX, float startY, float endX, float endY, float status) {
        this.startX = startX;
        this.startY = startY;
        this.endX = endX;
        this.endY = endY;
        setStatus(status);
    }

    /** Builds from real coordinates and derives the screen coordinates. */
    public StraightLine(float realStartX, float realStartY, float realEndX, float realEndY, boolean isReal) {
        this.realStartX = realStartX;
        this.realStartY = realStartY;
        this.realEndX = realEndX;
        this.realEndY = realEndY;

        getScreenStrightLine();
    }

    /**
     * Takes the screen points from straightLine, writes the real points and validity onto it and
     * into this instance's own fields, and returns straightLine. Calling it on a line with a
     * different line as the argument therefore changes both objects.
     */
    public StraightLine getRealStraightLine(StraightLine straightLine) {
        realStartX = FormatRealUtils.formatRealPointX(straightLine.startX);
        straightLine.setRealStartX(realStartX);
        realStartY = FormatRealUtils.formatRealPointY(straightLine.startY);
        straightLine.setRealStartY(realStartY);

        realEndX = FormatRealUtils.formatRealPointX(straightLine.endX);
        straightLine.setRealEndX(realEndX);
        realEndY = FormatRealUtils.formatRealPointY(straightLine.endY);
        straightLine.setRealEndY(realEndY);


        // Either end passing the check is enough, so a segment with one end outside the valid real
        // range is still marked valid.
        boolean isVaildStart = FormatRealUtils.isRealPointValid(realStartX, realStartY);
        boolean isVaildEnd = FormatRealUtils.isRealPointValid(realEndX, realEndY);
        if (isVaildStart || isVaildEnd) {
            isValid = true;
        } else {
            isValid = false;
        }

        straightLine.setValid(isValid);
        return straightLine;
    }

    /**
     * Each real coordinate is mapped on its own, so the screen segment keeps the same direction
     * from start to end as the real one.
     */
    public void getScreenStrightLine() {
        startX = FormatRealUtils.formatScreenPointX(realStartX);
        startY = FormatRealUtils.formatScreenPointY(realStartY);
        endX = FormatRealUtils.formatScreenPointX(realEndX);
        endY = FormatRealUtils.formatScreenPointY(realEndY);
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

    public float getRealEndX() {
        return realEndX;
    }

    public void setRealEndX(float realEndX) {
        this.realEndX = realEndX;
    }

    public float getRealEndY() {
        return realEndY;
    }

    public void setRealEndY(float realEndY) {
        this.realEndY = realEndY;
    }

    public boolean isValid() {
        return isValid;
    }

    public void setValid(boolean valid) {
        isValid = valid;
    }

    public float getRealLength() {
        return realLength;
    }

    public void setRealLength(float realLength) {
        this.realLength = realLength;
    }

    @Override
    public String toString() {
        return "StraightLine{" +
                "startX=" + startX +
                ", startY=" + startY +
                ", endX=" + endX +
                ", endY=" + endY +
                ", realStartX=" + realStartX +
                ", realStartY=" + realStartY +
                ", realEndX=" + realEndX +
                ", realEndY=" + realEndY +
                ", realLength=" + realLength +
                ", isValid=" + isValid +
                '}';
    }
}
