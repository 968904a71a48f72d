/*
 * Single no-argument callback signalling that a decode has finished.
 */
package cn.galnefen.photolib.judian.listener;

public interface OnDecodeListener {
    void decodeFinish();
}
