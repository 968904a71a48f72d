/*
 * Drawing-start callback, given either a start point with offsets or no arguments.
 */
package cn.galnefen.photolib.judian.listener;

public interface OnDrawBeginListener {
    void callback(float startX,float startY,float offsetX,float offsetY);
    void callback();
}
