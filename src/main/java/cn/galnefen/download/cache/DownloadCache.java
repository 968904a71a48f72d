/*
 * Keeps a static in-memory map from series key to DownloadSeries, backed by entries that
 * SaveObjectUtils stores under DOWNLOAD_CACHE. SeriesDownloadUtils.getSeriesKey turns a study uuid
 * and series uuid into the key used for both the map and storage. Lookups add any stored entry to
 * the shared map and return the map itself. updateCache rebuilds the map and persists one series.
 */
package cn.galnefen.download.cache;

import android.content.Context;

import cn.galnefen.download.SeriesDownloadUtils;
import cn.galnefen.download.entity.DownloadSeries;
import cn.galnefen.library.SaveObjectUtils;

import java.util.HashMap;

public class DownloadCache {
    private static String TAG=DownloadCache.class.getSimpleName();
    /**
     * Entries from earlier lookups stay here until updateCache clears the map.
     */
    public  static HashMap<String,DownloadSeries> downloadCacheMap=new HashMap<>();
    public static HashMap<String,DownloadSeries> getDownloadCache(Context mContext,String studyUuid,String seriesUuid) {
        String seriesKey= SeriesDownloadUtils.getSeriesKey(studyUuid,seriesUuid);
        DownloadSeries downloadSeries=  SaveObjectUtils.getObject(SaveObjectUtils.DOWNLOAD_CACHE, mContext,seriesKey, DownloadSeries.class);
        if (downloadSeries!=null){
            downloadCacheMap.put(seriesKey,downloadSeries);
        }
        return  downloadCacheMap;
    }
    /**
     * Same lookup and same result as getDownloadCache.
     */
    public static HashMap<String,DownloadSeries> getNextDownloadSeries(Context mContext,String studyUuid,String seriesUuid) {
        String seriesKey= SeriesDownloadUtils.getSeriesKey(studyUuid,seriesUuid);
        DownloadSeries downloadSeries=  SaveObjectUtils.getObject(SaveObjectUtils.DOWNLOAD_CACHE, mContext,seriesKey, DownloadSeries.class);
        if (downloadSeries!=null){
            downloadCacheMap.put(seriesKey,downloadSeries);
        }
        return  downloadCacheMap;
    }
    public static void updateCache(Context mContext, String studyUuid, String seriesUuid, DownloadSeries downloadSeries) {
        // After clearing and reloading, the map holds at most this key. The put below then
        // replaces any stored value with downloadSeries before it is saved.
        downloadCacheMap.clear();
        downloadCacheMap=DownloadCache.getDownloadCache(mContext,studyUuid,seriesUuid);
        String seriesKey= SeriesDownloadUtils.getSeriesKey(studyUuid,seriesUuid);
        downloadCacheMap.put(seriesKey,downloadSeries);
        SaveObjectUtils.setObject(SaveObjectUtils.DOWNLOAD_CACHE,mContext,seriesKey,downloadCacheMap.get(seriesKey));
    }

}
