package cn.galnefen.jdlib;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * libjdimageall's decode as DcmBitmapDecoder calls it: (raw, out, window width, window centre,
 * slope, intercept, invert, bits). In the viewer's sandbox (see cn.galnefen.testing.Viewer).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class NativeAllTest {

    private static byte[] le16(int... values) {
        byte[] b = new byte[2 * values.length];
        for (int i = 0; i < values.length; i++) {
            b[2 * i] = (byte) values[i];
            b[2 * i + 1] = (byte) (values[i] >> 8);
        }
        return b;
    }

    /** The grey of each opaque grey pixel; fails on any other colour. */
    private static int[] greys(int[] out) {
        int[] g = new int[out.length];
        for (int i = 0; i < out.length; i++) {
            g[i] = out[i] & 0xFF;
            assertEquals("pixel " + i, 0xFF000000 | g[i] * 0x010101, out[i]);
        }
        return g;
    }

    @Test
    public void sixteenBitSamplesAreSignedLittleEndianRescaledThenWindowed() {
        int[] out = new int[6];
        // HU -3024, -1024, -24, 40, 200, 31743 through the window 400/40 (from -160 to 240)
        int widest = NativeAll.decode(le16(-2000, 0, 1000, 1064, 1224, 32767), out, 400, 40, 1, -1024, false, 16);
        assertArrayEquals(new int[]{0, 0, 87, 128, 230, 255}, greys(out));
        assertEquals("the value range seen", 31743 + 3024, widest);

        // the window 400/200 runs from 0 to 400
        NativeAll.decode(le16(100, 300), out = new int[2], 400, 200, 2, 0, false, 16);
        assertArrayEquals("slope 2", new int[]{128, 255}, greys(out));
        NativeAll.decode(le16(100, 300), out, 400, 200, 0, 0, false, 16);
        assertArrayEquals("an absent slope (0) keeps the raw scale", new int[]{64, 191}, greys(out));
    }

    @Test
    public void eightBitSamplesAreUnsignedAndInvertFlipsTheGrey() {
        byte[] raw = {0, 100, (byte) 200, (byte) 255};
        int[] out = new int[4];
        NativeAll.decode(raw, out, 256, 128, 1, 0, false, 8);
        assertArrayEquals(new int[]{0, 100, 199, 254}, greys(out));
        NativeAll.decode(raw, out, 256, 128, 1, 0, true, 8);
        assertArrayEquals(new int[]{255, 155, 56, 1}, greys(out));
    }

    @Test
    public void aWidthBelowOneIsAThresholdAtTheCentreAndReadsStayInTheBuffer() {
        byte[] raw = {99, 100, 101};
        int[] out = new int[3];
        NativeAll.decode(raw, out, 0, 100, 1, 0, false, 8);
        assertArrayEquals("width 0", new int[]{0, 128, 255}, greys(out));
        NativeAll.decode(raw, out, -400, 100, 1, 0, false, 8);
        assertArrayEquals("width -400", new int[]{0, 128, 255}, greys(out));

        // one whole 16-bit sample and a stray byte for three pixels: the rest stays black
        out = new int[3];
        NativeAll.decode(new byte[]{(byte) 0xE8, 0x03, 0x7F}, out, 2000, 1000, 1, 0, false, 16);
        assertArrayEquals(new int[]{128, 0, 0}, greys(out));
    }
}
