/*
 * Loads the jdimageall native library when the class initializes and declares its int-returning
 * decode call.
 */
package cn.galnefen.jdlib;

public class NativeAll {
    static {
        System.loadLibrary("jdimageall");
    }

    public static native int decode(byte[] buffer, int[] pixels, int width, int height, float scalesA, float scalesB, boolean needResize, int color);
}
