/*
 * Pairs a window center and width as floats. The constructor takes the center first, and both
 * fields can be changed later through setters with no range check.
 */
package cn.galnefen.entity;

public class WindowEntity {

    private float window_width;
    private float window_center;

    /**
     * Center comes before width, as in the preset table (PresetTypeUtils).
     */
    public WindowEntity(float window_center, float window_width) {
        this.window_width = window_width;
        this.window_center = window_center;
    }

    public float getWindow_width() {
        return window_width;
    }

    public void setWindow_width(float window_width) {
        this.window_width = window_width;
    }

    public float getWindow_center() {
        return window_center;
    }

    public void setWindow_center(float window_center) {
        this.window_center = window_center;
    }
}
