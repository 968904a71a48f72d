package cn.galnefen.listener;

/**
 * Reports a zoom change with the ruler's ratio (screen pixels per millimetre) and the view's zoom.
 */
public interface OnScaleRatioChangeListener {
    void scaleChange(float scaleRatio, float zoom);
}
