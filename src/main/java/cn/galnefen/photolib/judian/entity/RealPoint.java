/*
 * Float coordinate pair set once in the constructor and read through getters, so fractional pixel
 * positions stay unrounded.
 */
package cn.galnefen.photolib.judian.entity;

/**
 * 图像像素坐标下的点（可带小数）。
 */
public class RealPoint {

    private float pointX;
    private float pointY;

    public RealPoint(float pointX, float pointY) {
        this.pointX = pointX;
        this.pointY = pointY;
    }

    public float getPointX() {
        return pointX;
    }

    public float getPointY() {
        return pointY;
    }
}
