/*
 * Stores an angle measurement made of three points (start, middle, end) in both screen coordinates
 * (public fields) and real coordinates (private fields), converted through FormatRealUtils.
 * getRealAngle maps screen points to real ones and sets a validity flag, and getScreenAngle maps
 * the stored real points back to screen points. The six-float constructors take screen points. The
 * constructor ending in a boolean takes real points and derives the screen ones at once.
 */
package cn.galnefen.photolib.judian.entity;

import cn.galnefen.photolib.judian.utils.FormatRealUtils;

public class Angle extends BaseEntity {


    private static final String TAG = Angle.class.getSimpleName();

    /**
     * Screen coordinates, which can be reached both directly and through the getters and setters.
     */
    public float startX;
    public float startY;
    public float middleX;
    public float middleY;
    public float endX;
    public float endY;

    /**
     * Real coordinates, which match the screen fields only after getRealAngle or getScreenAngle is
     * called.
     */
    private float realStartX;
    private float realStartY;
    private float realMiddleX;
    private float realMiddleY;
    private float realEndX;
    private float realEndY;
    /**
     * Set by getRealAngle or setValid; it stays false until one of them runs.
     */
    private boolean isValid;


    public Angle(float startX, float startY, float middleX, float middleY, float endX, float endY) {
        this.startX = startX;
        this.startY = startY;
        this.middleX = middleX;
        this.middleY = middleY;
        this.endX = endX;
        this.endY = endY;
    }

    /**
     * status goes to the inherited setStatus. The real fields stay 0 until getRealAngle runs.
     */
    public Angle(float startX, float startY, float middleX, float middleY, float endX, float endY, float status) {
        this.startX = startX;
        this.startY = startY;
        this.middleX = middleX;
        this.middleY = middleY;
        this.endX = endX;
        this.endY = endY;
        setStatus(status);
    }

    /**
     * isReal is never read. The trailing boolean only selects this overload, so passing false
     * still treats the values as real coordinates.
     */
    public Angle(float realStartX, float realStartY, float realMiddleX, float realMiddleY, float realEndX, float realEndY, boolean isReal) {
        //若是实际坐标则根据实际坐标确定屏幕坐标
        this.realStartX = realStartX;
        this.realStartY = realStartY;
        this.realMiddleX = realMiddleX;
        this.realMiddleY = realMiddleY;
        this.realEndX = realEndX;
        this.realEndY = realEndY;
        // Fills the screen fields from the real ones just set; without this call they would stay
        // 0.
        getScreenAngle();
    }

    /**
     * Converts the argument's screen points to real ones and stores them on this instance. It sets
     * the validity flag on both this instance and the argument, and returns the argument, not
     * this.
     */
    public Angle getRealAngle(Angle angle) {
        //获取实际坐标
        realStartX = FormatRealUtils.formatRealPointX(angle.startX);
        realStartY = FormatRealUtils.formatRealPointY(angle.startY);
        realMiddleX = FormatRealUtils.formatRealPointX(angle.middleX);
        realMiddleY = FormatRealUtils.formatRealPointY(angle.middleY);
        realEndX = FormatRealUtils.formatRealPointX(angle.endX);
        realEndY = FormatRealUtils.formatRealPointY(angle.endY);
        //是否有效坐标
        boolean isVaildStart = FormatRealUtils.isRealPointValid(realStartX, realStartY);
        boolean isVaildMiddle = FormatRealUtils.isRealPointValid(realMiddleX, realMiddleY);
        boolean isVaildEnd = FormatRealUtils.isRealPointValid(realEndX, realEndY);
        // One passing point is enough. An angle whose start passes isRealPointValid while its
        // middle and end fail is still valid; it is invalid only when all three points fail.
        if (isVaildStart || isVaildMiddle || isVaildEnd) {
            isValid = true;
        } else {
            isValid = false;
        }
        angle.setValid(isValid);
        return angle;
    }

    /**
     * Overwrites all six screen fields from the real fields. If the real fields were never set,
     * the points are converted from 0.
     */
    public void getScreenAngle() {
        startX = FormatRealUtils.formatScreenPointX(realStartX);
        startY = FormatRealUtils.formatScreenPointY(realStartY);
        middleX = FormatRealUtils.formatScreenPointX(realMiddleX);
        middleY = FormatRealUtils.formatScreenPointY(realMiddleY);
        endX = FormatRealUtils.formatScreenPointX(realEndX);
        endY = FormatRealUtils.formatScreenPointY(realEndY);
    }

    public boolean isValid() {
        return isValid;
    }

    public void setValid(boolean valid) {
        isValid = valid;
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

    public float getRealMiddleX() {
        return realMiddleX;
    }

    public void setRealMiddleX(float realMiddleX) {
        this.realMiddleX = realMiddleX;
    }

    public float getRealMiddleY() {
        return realMiddleY;
    }

    public void setRealMiddleY(float realMiddleY) {
        this.realMiddleY = realMiddleY;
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

    public float getMiddleX() {
        return middleX;
    }

    public void setMiddleX(float middleX) {
        this.middleX = middleX;
    }

    public float getMiddleY() {
        return middleY;
    }

    public void setMiddleY(float middleY) {
        this.middleY = middleY;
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

    /**
     * Lists the screen coordinates, the real coordinates and the validity flag, in declaration
     * order.
     */
    @Override
    public String toString() {
        return "Angle{" +
                "startX=" + startX +
                ", startY=" + startY +
                ", middleX=" + middleX +
                ", middleY=" + middleY +
                ", endX=" + endX +
                ", endY=" + endY +
                ", realStartX=" + realStartX +
                ", realStartY=" + realStartY +
                ", realMiddleX=" + realMiddleX +
                ", realMiddleY=" + realMiddleY +
                ", realEndX=" + realEndX +
                ", realEndY=" + realEndY +
                ", isValid=" + isValid +
                '}';
    }
}
