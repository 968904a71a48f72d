/*
 * Holds one circular region both as a screen center point (pointX, pointY) and as a square box in
 * real coordinates, converting between the two through FormatRealUtils. getRealCircleScope goes
 * from screen to real: it takes the center, builds a box with a half-side of radiusLength, and
 * records whether both corners pass the real-point check. getScreenCircleScope goes the other way
 * and recovers the center from the box's start corner; the boolean constructor runs it at once. A
 * CT value, its bounds and a status travel with the region but are only stored here.
 */
package cn.galnefen.photolib.judian.entity;

import cn.galnefen.photolib.judian.utils.FormatRealUtils;

/**
 * 范围圆
 */

public class CircleScope {
    private static final String TAG = CircleScope.class.getSimpleName();
    /** circle point */
    public float pointX;
    public float pointY;
    /** 圆形半径 */
    @Deprecated
    public float circleR;
    /**ct 默认值*/
    public float ctValue = Integer.MIN_VALUE;
    /** 是否有效*/
    private boolean isValid;
    /** 状态*/
    public float status;
    /**最大CT值*/
    private float maxCtValue;
    /**最小CT值*/
    private float minCtValue;

    /**
     * Corners of the real-coordinate square. When getRealCircleScope fills them, start is the
     * center minus radiusLength and end is the center plus radiusLength, so end minus start is
     * twice radiusLength on each axis.
     */
    private float realStartX;
    private float realStartY;
    private float realEndX;
    private float realEndY;

    /**
     * Sets only the x center; pointY, circleR and status stay 0, and ctValue keeps its
     * Integer.MIN_VALUE default.
     */
    public CircleScope(float pointX){
        this.pointX = pointX;
    }

    /**
     * ctValue keeps its Integer.MIN_VALUE default and status stays 0.
     */
    public CircleScope(float pointX, float pointY, float circleR) {
        this.pointX = pointX;
        this.pointY = pointY;
        this.circleR = circleR;
    }

    public CircleScope(float pointX, float pointY, float circleR, float ctValue) {
        this.pointX = pointX;
        this.pointY = pointY;
        this.circleR = circleR;
        this.ctValue = ctValue;
    }

    public CircleScope(float pointX, float pointY, float circleR, float ctValue, float status) {
        this.pointX = pointX;
        this.pointY = pointY;
        this.circleR = circleR;
        this.ctValue = ctValue;
        this.status = status;
    }

    /** Builds from real coordinates and derives the screen center point. */
    public CircleScope(float realStartX, float realStartY, float realEndX, float realEndY, boolean isReal){
        this.realStartX = realStartX;
        this.realStartY = realStartY;
        this.realEndX = realEndX;
        this.realEndY = realEndY;

        getScreenCircleScope();
    }

    /**
     * Converts the center of circleScope to real coordinates and stores a square box around it on
     * circleScope. circleR is not used: the half-side is always radiusLength. Returns the same
     * object it was given.
     */
    public CircleScope getRealCircleScope(CircleScope circleScope){
        float pointX = circleScope.pointX;
        float pointY = circleScope.pointY;
        float realPointX = FormatRealUtils.formatRealPointX(pointX);
        float realPointY = FormatRealUtils.formatRealPointY(pointY);

        // Example: a real center of (100, 100) with a radiusLength of 5 gives the box (95, 95) to
        // (105, 105).
        float realStartX = realPointX - FormatRealUtils.radiusLength;
        float realStartY = realPointY - FormatRealUtils.radiusLength;
        float realEndX = realPointX + FormatRealUtils.radiusLength;
        float realEndY = realPointY + FormatRealUtils.radiusLength;
        circleScope.setRealStartX(realStartX);
        circleScope.setRealStartY(realStartY);
        circleScope.setRealEndX(realEndX);
        circleScope.setRealEndY(realEndY);

        // Both corners must pass the real-point check, whereas the oval, rectangle and line
        // versions accept either one. The result goes into this instance's isValid as well as onto
        // circleScope.
        boolean isVaildStart = FormatRealUtils.isRealPointValid(realStartX,realStartY);
        boolean isVaildEnd = FormatRealUtils.isRealPointValid(realEndX,realEndY);
        if(isVaildStart && isVaildEnd){
            isValid = true;
        }else {
            isValid = false;
        }
        circleScope.setValid(isValid);
        return circleScope;
    }

    /**
     * Inverse of getRealCircleScope: that method stored start as center minus radiusLength, so
     * adding radiusLength back to realStartX and realStartY recovers the real center, which is
     * then mapped to screen space. The end corner is not read, so only the start fields need to be
     * set before calling; at their 0 defaults the real center comes out as radiusLength on both
     * axes.
     */
    public void getScreenCircleScope(){
        float realPointX = realStartX + FormatRealUtils.radiusLength;
        float realPointY = realStartY + FormatRealUtils.radiusLength;
        pointX = FormatRealUtils.formatScreenPointX(realPointX);
        pointY = FormatRealUtils.formatScreenPointY(realPointY);
    }


    public float getRealStartY() {
        return realStartY;
    }

    public void setRealStartY(float realStartY) {
        this.realStartY = realStartY;
    }

    public float getRealStartX() {

        return realStartX;
    }

    public void setRealStartX(float realStartX) {
        this.realStartX = realStartX;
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

    public float getPointX() {
        return pointX;
    }

    public void setPointX(float pointX) {
        this.pointX = pointX;
    }

    public float getPointY() {
        return pointY;
    }

    public void setPointY(float pointY) {
        this.pointY = pointY;
    }

    public float getCircleR() {
        return circleR;
    }

    public void setCircleR(float circleR) {
        this.circleR = circleR;
    }

    public float getMaxCtValue() {
        return maxCtValue;
    }

    public void setMaxCtValue(float maxCtValue) {
        this.maxCtValue = maxCtValue;
    }

    public float getMinCtValue() {
        return minCtValue;
    }

    public void setMinCtValue(float minCtValue) {
        this.minCtValue = minCtValue;
    }

    public float getCtValue() {
        return ctValue;
    }

    public void setCtValue(float ctValue) {
        this.ctValue = ctValue;
    }

    public float getStatus() {
        return status;
    }

    public void setStatus(float status) {
        this.status = status;
    }
    @Override
    public String toString() {
        return "CircleScope{" +
                "pointX=" + pointX +
                ", pointY=" + pointY +
                ", circleR=" + circleR +
                ", ctValue=" + ctValue +
                ", isValid=" + isValid +
                ", status=" + status +
                ", maxCtValue=" + maxCtValue +
                ", minCtValue=" + minCtValue +
                ", realStartX=" + realStartX +
                ", realStartY=" + realStartY +
                ", realEndX=" + realEndX +
                ", realEndY=" + realEndY +
                '}';
    }

}
