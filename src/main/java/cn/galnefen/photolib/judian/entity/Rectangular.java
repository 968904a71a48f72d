/*
 * Holds a rectangle given by two corners, in screen coordinates and in real coordinates, and
 * converts between them through FormatRealUtils. getRealRectangular maps the screen corners to
 * real ones and sets validity. getScreenRectangular maps real corners back to screen ones, and the
 * boolean constructor runs it on creation. The corner order is kept as given.
 */
package cn.galnefen.photolib.judian.entity;

import cn.galnefen.photolib.judian.utils.FormatRealUtils;

public class Rectangular extends BaseEntity{

    private static final String TAG = Rectangular.class.getSimpleName();

    public float startX;
    public float startY;

    public float endX;
    public float endY;
    private float realStartX;
    private float realStartY;
    private float realEndX;
    private float realEndY;

    /**
     * False until getRealRectangular or setValid sets it.
     */
    private boolean isValid;
    /**
     * Screen-corner constructor; the real corners stay 0 and isValid stays false until
     * getRealRectangular runs.
     */
    public Rectangular(float startX, float startY, float endX, float endY){
        this.startX = startX;
        this.startY = startY;
        this.endX = endX;
        this.endY = endY;
    }
    /**
     * Same as the four-argument constructor, then hands status to the inherited setStatus.
     */
    public Rectangular(float startX, float startY, float endX, float endY,float status){
        this.startX = startX;
        this.startY = startY;
        this.endX = endX;
        this.endY = endY;
        setStatus(status);
    }

    /** Builds from real coordinates and derives the screen coordinates. */
    public Rectangular(float realStartX, float realStartY, float realEndX, float realEndY, boolean isReal){
        this.realStartX = realStartX;
        this.realStartY = realStartY;
        this.realEndX = realEndX;
        this.realEndY = realEndY;

        getScreenRectangular();
    }
    /**
     * Reads the screen corners of rectangular, not of this instance. It writes the real corners
     * and validity both onto rectangular and into this instance's own fields, so calling it on one
     * object with another as the argument changes both. It returns rectangular.
     */
    public Rectangular getRealRectangular(Rectangular rectangular){
        realStartX = FormatRealUtils.formatRealPointX(rectangular.startX);
        rectangular.setRealStartX(realStartX);
        realStartY = FormatRealUtils.formatRealPointY(rectangular.startY);
        rectangular.setRealStartY(realStartY);

        realEndX = FormatRealUtils.formatRealPointX(rectangular.endX);
        rectangular.setRealEndX(realEndX);
        realEndY = FormatRealUtils.formatRealPointY(rectangular.endY);
        rectangular.setRealEndY(realEndY);


        // One valid corner is enough: a rectangle whose start maps inside the valid real range but
        // whose end falls outside is still marked valid.
        boolean isVaildStart = FormatRealUtils.isRealPointValid(realStartX,realStartY);
        boolean isVaildEnd = FormatRealUtils.isRealPointValid(realEndX,realEndY);
        if(isVaildStart || isVaildEnd){
            isValid = true;
        }else {
            isValid = false;
        }

        rectangular.setValid(isValid);
        return rectangular;
    }

    /**
     * Reads the four real fields as left by the boolean constructor, getRealRectangular or the
     * setters; each is mapped on its own, so the corner order carries over to the screen.
     */
    public void getScreenRectangular(){
        startX = FormatRealUtils.formatScreenPointX(realStartX);
        startY = FormatRealUtils.formatScreenPointY(realStartY);
        endX = FormatRealUtils.formatScreenPointX(realEndX);
        endY = FormatRealUtils.formatScreenPointY(realEndY);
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

    @Override
    public String toString() {
        return "Rectangular{" +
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
