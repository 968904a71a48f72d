/*
 * Callbacks to clear invalid drawings and to highlight the shape at a list index.
 */
package cn.galnefen.photolib.judian.listener;

public interface OnDrawCleanListener {
    void clearInvalid();

    void selectHighLight(int index);
}
