/*
 * Callback that delivers a version string to the receiver.
 */
package cn.galnefen.listener;

public interface OnUpdateVersionListener {
    void getUpdateVersion(String version);
}
