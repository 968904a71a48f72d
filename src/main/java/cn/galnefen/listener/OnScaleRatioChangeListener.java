package cn.galnefen.listener;

/**
 * Reports a zoom change with both the previous and the new ratio.
 */
public interface OnScaleRatioChangeListener {
    void scaleChange(float oldScaleRatio, float newSacleRatio);
}
