/*
 * Mutable holder for a CT value with a maximum and a minimum, all floats. The constructor sets all
 * three, and no step checks that the minimum is below the maximum or that ctValue lies between
 * them.
 */
package cn.galnefen.entity;

public class AverageCtValue {
    private float ctValue;
    private float maxCtValue;
    private float minCtValue;

    public AverageCtValue(float ctValue, float maxCtValue, float minCtValue) {
        this.ctValue = ctValue;
        this.maxCtValue = maxCtValue;
        this.minCtValue = minCtValue;
    }

    public float getCtValue() {
        return ctValue;
    }

    public void setCtValue(float ctValue) {
        this.ctValue = ctValue;
    }

    public float getMaxCtValue() {
        return maxCtValue;
    }

    public void setMaxCtValue(float maxCtValue) {
        this.maxCtValue = maxCtValue;
    }

    public float getMinCtValue() {
        return minCtValue;
    }

    public void setMinCtValue(float minCtValue) {
        this.minCtValue = minCtValue;
    }

    /**
     * Prints the three values in constructor order, e.g. AverageCtValue{ctValue=40.0,
     * maxCtValue=120.0, minCtValue=-10.0}.
     */
    @Override
    public String toString() {
        return "AverageCtValue{" +
                "ctValue=" + ctValue +
                ", maxCtValue=" + maxCtValue +
                ", minCtValue=" + minCtValue +
                '}';
    }
}
