/*
 * Callback fired on a finished download, passing a Boolean isFileNotExists.
 */
package cn.galnefen.listener;

public interface OnDownloadSuccessListener {
    void downloadSuccess(Boolean isFileNotExists);
}
