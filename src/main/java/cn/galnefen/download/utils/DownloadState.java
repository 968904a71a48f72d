/*
 * Named download lifecycle states, from start through error and finish.
 */
package cn.galnefen.download.utils;

/**
 * Description: 下载状态
 */
public enum DownloadState {
    START,
    DOWN,
    PAUSE,
    STOP,
    ERROR,
    FINISH;
}
