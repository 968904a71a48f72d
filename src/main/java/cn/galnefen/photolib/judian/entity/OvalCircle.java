/*
 * Holds an oval given by the two corners of its bounding box, in screen and in real coordinates,
 * together with a CT value and its bounds. getRealOvalCircle maps both screen corners to real
 * coordinates and marks the oval valid when at least one corner passes the real-point check.
 * getScreenOvalCircle maps the real corners back, and the boolean constructor runs it on creation.
 * The corners are kept in the order given and are not sorted into top-left and bottom-right.
 */
package cn.galnefen.photolib.judian.entity;

import cn.galnefen.photolib.judian.utils.FormatRealUtils;

/**
 * 椭圆
 */

public class OvalCircle extends BaseEntity{

    private static final String TAG = OvalCircle.class.getSimpleName();

    public float startX;
    public float startY;

    public float endX;
    public float endY;
    private float realStartX;
    private float realStartY;
    private float realEndX;
    private float realEndY;
    /**ct 默认值*/
    public float ctValue = Integer.MIN_VALUE;
    /**
     * Set only by getRealOvalCircle or setValid; false until then.
     */
    private boolean isValid;
    /**最大CT值*/
    private float maxCtValue;
    /**最小CT值*/
    private float minCtValue;
    /**
     * ctValue keeps its Integer.MIN_VALUE default, and the real corners stay 0 until
     * getRealOvalCircle is called.
     */
    public OvalCircle(float startX, float startY, float endX, float endY){
        this.startX = startX;
        this.startY = startY;
        this.endX = endX;
        this.endY = endY;
    }

    /**
     * Like the four-argument constructor, then hands status to the inherited setStatus.
     */
    public OvalCircle(float startX, float startY, float endX, float endY,float status){
        this.startX = startX;
        this.startY = startY;
        this.endX = endX;
        this.endY = endY;
        setStatus(status);
    }

    /** Builds from real coordinates and derives the screen coordinates. */
    public OvalCircle(float realStartX, float realStartY, float realEndX, float realEndY, boolean isReal){
        this.realStartX = realStartX;
        this.realStartY = realStartY;
        this.realEndX = realEndX;
        this.realEndY = realEndY;

        getScreenOvalCircle();
    }


    /**
     * maxCtValue and minCtValue are only stored and read here; nothing in this class computes them
     * or checks them against ctValue.
     */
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

    /**
     * Converts both screen corners of ovalCircle to real coordinates and stores them on it. It
     * also overwrites this instance's real fields and isValid, so calling it on one object with
     * another as the argument changes both.
     */
    public OvalCircle getRealOvalCircle(OvalCircle ovalCircle){
        realStartX = FormatRealUtils.formatRealPointX(ovalCircle.startX);
        ovalCircle.setRealStartX(realStartX);
        realStartY = FormatRealUtils.formatRealPointY(ovalCircle.startY);
        ovalCircle.setRealStartY(realStartY);

        realEndX = FormatRealUtils.formatRealPointX(ovalCircle.endX);
        ovalCircle.setRealEndX(realEndX);
        realEndY = FormatRealUtils.formatRealPointY(ovalCircle.endY);
        ovalCircle.setRealEndY(realEndY);

        // Either corner passing is enough: an oval whose start lies inside the valid real range
        // and whose end lies outside it still counts as valid. CircleScope, by contrast, needs
        // both corners to pass.
        boolean isVaildStart = FormatRealUtils.isRealPointValid(realStartX,realStartY);
        boolean isVaildEnd = FormatRealUtils.isRealPointValid(realEndX,realEndY);
        if(isVaildStart || isVaildEnd){
            isValid = true;
        }else {
            isValid = false;
        }

        ovalCircle.setValid(isValid);
        return ovalCircle;
    }

    /**
     * Each of the four real values is mapped on its own, so a box whose start lies right of or
     * below its end stays that way on screen.
     */
    public void getScreenOvalCircle(){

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

    @Override
    public String toString() {
        return "OvalCircle{" +
                "startX=" + startX +
                ", startY=" + startY +
                ", endX=" + endX +
                ", endY=" + endY +
                ", realStartX=" + realStartX +
                ", realStartY=" + realStartY +
                ", realEndX=" + realEndX +
                ", realEndY=" + realEndY +
                ", isValid=" + isValid +
                '}';
    }

}
