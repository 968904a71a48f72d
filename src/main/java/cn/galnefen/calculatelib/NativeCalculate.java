package cn.galnefen.calculatelib;

/**
 * Every method is native and implemented in the calculatelib library, so the Java and native
 * signatures must change together.
 */
public class NativeCalculate {
    static {
        // Runs once, on first use of the class; a missing library fails here with
        // UnsatisfiedLinkError.
        System.loadLibrary("calculatelib");
    }

    public static native float[] calculateOvalCircle(byte[] rgbData, int width, int height, int clipRectX1, int clipRectY1, int clipRectX2, int clipRectY2,
                                                     int startX, int startY, int maxDistance, float pixSpaceX, float pixSpaceY);

    public static native int calculatePointCtValue(byte[] rgbData, int lineLength, int lineCount, int x, int y, int lineNum,
                                                   int diameter, int width, int height);

    public static native float test();

}
