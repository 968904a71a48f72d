/*
 * Loads the galnefen native library on first use and declares its decode call.
 */
package cn.galnefen.jdlib;

public class Native {

	static {
		System.loadLibrary("galnefen");
	}

	public static native void decode(byte[] buffer, int[] pixels, int width, int height, float scales, float crossScale);
}
