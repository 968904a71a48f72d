/*
 * Two corners stored as public mutable floats; nothing orders them, so start need not be smaller
 * than end.
 */
package cn.galnefen.photolib.judian.entity;

/**
 * 范围圆的外接正方形：左上角和右下角。
 */
public class RectCirclePoint {

    public float startX;
    public float startY;
    public float endX;
    public float endY;

    public RectCirclePoint(float startX, float startY, float endX, float endY) {
        this.startX = startX;
        this.startY = startY;
        this.endX = endX;
        this.endY = endY;
    }
}
