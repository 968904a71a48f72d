/*
 * Stores a single-point measurement: a screen position in public fields, a real position in
 * realCenterX/Y, a ctValue and a validity flag. getRealCirclePoint converts the screen point to
 * real coordinates through FormatRealUtils and sets validity, and getScreenCirclePoint converts
 * back. The circleR field and the real start and end fields are deprecated, and only their
 * accessors and toString read them.
 */
package cn.galnefen.photolib.judian.entity;

import cn.galnefen.photolib.judian.utils.FormatRealUtils;

public class CirclePoint extends BaseEntity {

    private static final String TAG = CirclePoint.class.getSimpleName();

    public float pointX;//每个点的屏幕坐标
    public float pointY;
    @Deprecated
    public float circleR;
    /**
     * Starts as Integer.MIN_VALUE widened to float (-2147483648.0). Only the four-argument
     * constructor and setCtValue change it.
     */
    public float ctValue = Integer.MIN_VALUE;
    private boolean isValid;

    @Deprecated
    private float realStartX;
    @Deprecated
    private float realStartY;
    @Deprecated
    private float realEndX;
    @Deprecated
    private float realEndY;

    /**
     * The real centre, which is the only real position that getRealCirclePoint and
     * getScreenCirclePoint use.
     */
    private float realCenterX;//每个点的实际坐标
    private float realCenterY;

    public float getRealCenterY() {
        return realCenterY;
    }

    public void setRealCenterY(float realCenterY) {
        this.realCenterY = realCenterY;
    }

    public float getRealCenterX() {
        return realCenterX;
    }

    public void setRealCenterX(float realCenterX) {
        this.realCenterX = realCenterX;
    }

    /**
     * Sets only pointX; pointY, circleR and the real centre stay 0.
     */
    public CirclePoint(float pointX) {
        this.pointX = pointX;
    }


    public CirclePoint(float pointX, float pointY, float circleR) {
        this.pointX = pointX;
        this.pointY = pointY;
        this.circleR = circleR;
    }

    public CirclePoint(float pointX, float pointY, float circleR, float ctValue) {
        this.pointX = pointX;
        this.pointY = pointY;
        this.circleR = circleR;
        this.ctValue = ctValue;
    }

    /**
     * isReal is never read. The boolean only picks this overload over the three-float one, so
     * false still means real coordinates; the screen fields are filled before the constructor
     * returns.
     */
    public CirclePoint(float realCenterX, float realCenterY, boolean isReal) {
        this.realCenterX = realCenterX;
        this.realCenterY = realCenterY;
        getScreenCirclePoint();
    }


    /**
     * Converts the argument's screen point into this instance's real centre. It sets the validity
     * flag on this instance and on the argument, and returns the argument.
     */
    public CirclePoint getRealCirclePoint(CirclePoint circlePoint) {
        //获取实际坐标
        realCenterX = FormatRealUtils.formatRealPointX(circlePoint.pointX);
        realCenterY = FormatRealUtils.formatRealPointY(circlePoint.pointY);
        // Validity comes from the real centre just computed.
        boolean isVaildCenter = FormatRealUtils.isRealPointValid(realCenterX, realCenterY);
        if (isVaildCenter) {
            isValid = true;
        } else {
            isValid = false;
        }
        circlePoint.setValid(isValid);
        return circlePoint;
    }

    /**
     * Overwrites pointX and pointY from the real centre and leaves the other fields untouched.
     */
    public void getScreenCirclePoint() {
        pointX = FormatRealUtils.formatScreenPointX(realCenterX);
        pointY = FormatRealUtils.formatScreenPointY(realCenterY);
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

    public float getCtValue() {
        return ctValue;
    }

    public void setCtValue(float ctValue) {
        this.ctValue = ctValue;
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

    /**
     * Prints the deprecated real start and end fields but not realCenterX or realCenterY.
     */
    @Override
    public String toString() {
        return "CirclePoint{" +
                "pointX=" + pointX +
                ", pointY=" + pointY +
                ", circleR=" + circleR +
                ", ctValue=" + ctValue +
                ", isValid=" + isValid +
                ", realStartX=" + realStartX +
                ", realStartY=" + realStartY +
                ", realEndX=" + realEndX +
                ", realEndY=" + realEndY +
                '}';
    }
}
