/*
 * Two static fields hold a study uuid and a series uuid, shared process-wide.
 */
package cn.galnefen.download.cache;

public class CurrentDownload {
    public static String studyUuid;
    public static String seriesUuid;

}
