/*
 * Declares native entry points in the "calculatelib" library, loaded once when the class
 * initializes; the float-array and point-value calculations all run in native code over a raw
 * pixel buffer.
 */
package cn.galnefen.calculatelib;

public class NativeCalculate {
    static {
        // Runs on first use of the class, so every native call below finds its implementation
        // already bound.
        System.loadLibrary("calculatelib");
    }

    public static native float[] calculateOvalCircle(byte[] buffer, int boxWidth, int boxHeight, int left, int top, int imageWidth, int slope,
                                                     int intercept, int bitStored, int representation, float maxSeed, float minSeed);

    public static native int calculatePointCtValue(byte[] buffer, int imageWidth, int slope, int intercept, int bitStored, int representation,
                                                   int x, int y, int length);

    public static native float test();

}
