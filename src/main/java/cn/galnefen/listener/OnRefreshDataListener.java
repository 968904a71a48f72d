package cn.galnefen.listener;

/**
 * Asks the receiver to reload data for a report structure and image.
 */
public interface OnRefreshDataListener {
    void refresh(String reportStructId,String imageGuid,int type);
}
