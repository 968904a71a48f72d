/*
 * Holds the arc's bounds and its start and sweep angles, all replaceable through setters. The
 * RectF is kept by reference, so changing it elsewhere also changes this arc.
 */
package cn.galnefen.photolib.judian.entity;

import android.graphics.RectF;

/**
 * 角度的参考弧：弧所在的外接矩形、起始角度和扫过的角度（度）。
 */
public class AngleRectF {

    private RectF rectF;
    private float startAngle;
    private float sweepAngle;

    /**
     * Stores rectF itself rather than a copy.
     */
    public AngleRectF(RectF rectF, float startAngle, float sweepAngle) {
        this.rectF = rectF;
        this.startAngle = startAngle;
        this.sweepAngle = sweepAngle;
    }

    public RectF getRectF() {
        return rectF;
    }

    public void setRectF(RectF rectF) {
        this.rectF = rectF;
    }

    public float getStartAngle() {
        return startAngle;
    }

    public void setStartAngle(float startAngle) {
        this.startAngle = startAngle;
    }

    public float getSweepAngle() {
        return sweepAngle;
    }

    public void setSweepAngle(float sweepAngle) {
        this.sweepAngle = sweepAngle;
    }
}
