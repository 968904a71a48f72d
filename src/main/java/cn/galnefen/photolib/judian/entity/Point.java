/*
 * Integer pixel coordinate with public fields, so pointX and pointY can be read or written
 * directly despite the getters; toString prints both.
 */
package cn.galnefen.photolib.judian.entity;

/**
 * 整数像素点，用于按坐标读取像素值。
 */
public class Point {

    public int pointX;
    public int pointY;

    public Point(int pointX, int pointY) {
        this.pointX = pointX;
        this.pointY = pointY;
    }

    public int getPointX() {
        return pointX;
    }

    public int getPointY() {
        return pointY;
    }

    @Override
    public String toString() {
        return "Point{" + "pointX=" + pointX + ", pointY=" + pointY + '}';
    }
}
