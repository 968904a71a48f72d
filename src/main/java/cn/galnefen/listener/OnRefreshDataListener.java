package cn.galnefen.listener;

/**
 * Asks the receiver to refresh the download state shown for a series of a study.
 */
public interface OnRefreshDataListener {
    void refresh(String studyUuid,String seriesUuid,int downloadState);
}
