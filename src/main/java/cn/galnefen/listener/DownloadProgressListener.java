/*
 * Callback that receives download progress as a long percent value.
 */
package cn.galnefen.listener;

public interface DownloadProgressListener {
    void updatePercent(long percent);
}
