/*
 * Checks that the native calculation library reads pixels as the Java code does. assertReads reads
 * each of the 16 samples of a 4x4 image through CalculateUtils.getPointCtValue and through
 * NativeCalculate.calculatePointCtValue. Both must equal an expected table, and
 * calculateOvalCircle over the whole box must give the expected mean, max and min. The first test
 * covers signed and unsigned 16-bit samples and unsigned 8-bit samples. The second covers boxes
 * past the data and a short buffer read through DcmCalculate.getOvalCircleCT. In both cases the
 * mean is 0 and the max and min come back as their seeds.
 */
package cn.galnefen.calculatelib;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import cn.galnefen.entity.AverageCtValue;
import cn.galnefen.entity.Image;
import cn.galnefen.image.DcmCalculate;
import cn.galnefen.library.CalculateUtils;
import cn.galnefen.photolib.judian.entity.OvalCircle;
import cn.galnefen.photolib.judian.entity.Point;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * libcalculatelib as DcmCalculate calls it, against the Java probe CalculateUtils.getPointCtValue.
 * In the viewer's sandbox (see cn.galnefen.testing.Viewer).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class NativeCalculateTest {

    /**
     * Starting values for the running max and min; a region with no pixel returns them as they
     * are.
     */
    private static final float NO_MAX = Integer.MIN_VALUE;
    private static final float NO_MIN = Integer.MAX_VALUE;

    private static Image image(int width, int height, int bits, int representation, float intercept) {
        Image image = new Image();
        image.setWidth(width);
        image.setHeight(height);
        image.setBitStored(bits);
        image.setRepresentation(representation);
        image.setSlope(1);
        image.setIntercept(intercept);
        return image;
    }

    private static float[] ellipse(byte[] data, int boxWidth, int boxHeight, int left, int top, Image image) {
        // The native call takes slope and intercept as ints, so the fractional part of either is
        // dropped.
        return NativeCalculate.calculateOvalCircle(data, boxWidth, boxHeight, left, top, image.getWidth(), (int) image.getSlope(),
                (int) image.getIntercept(), image.getBitStored(), image.getRepresentation(), (int) NO_MAX, (int) NO_MIN);
    }

    /** Each 4x4 sample read at its point by the Java probe and the native one, then the ellipse inscribed in the 4x4 box. */
    private static void assertReads(byte[] data, Image image, int[] values, float[] meanMaxMin) {
        for (int i = 0; i < 16; i++) {
            // Row-major index to point: i = 6 gives (2, 1).
            Point p = new Point(i % 4, i / 4);
            assertEquals("java " + i, values[i], CalculateUtils.getPointCtValue(data, image, p));
            assertEquals("native " + i, values[i], NativeCalculate.calculatePointCtValue(data, 4, 1, (int) image.getIntercept(),
                    image.getBitStored(), image.getRepresentation(), p.getPointX(), p.getPointY(), data.length));
        }
        assertArrayEquals(meanMaxMin, ellipse(data, 4, 4, 0, 0, image), 0.001f);
    }

    @Test
    public void signedOrUnsignedSixteenBitAndUnsignedEightBitSamplesReadAsTheJavaProbeDoes() {
        int[] raw = {5000, 1100, 1200, -3000,
                1300, -2000, 1400, 1500,
                1600, 1700, 0, 1800,
                -5000, 1900, 2000, 30000};
        byte[] le16 = new byte[32];
        for (int i = 0; i < 16; i++) {
            // Little-endian: the low byte comes first, then bits 8 to 15.
            le16[2 * i] = (byte) raw[i];
            le16[2 * i + 1] = (byte) (raw[i] >> 8);
        }
        // less 1024, floored at -1024; a stored 0 stays 0
        int[] hu = {3976, 76, 176, -1024,
                276, -1024, 376, 476,
                576, 676, 0, 776,
                -1024, 876, 976, 28976};
        // the corners lie outside the ellipse: 12 values, summing to 4236
        assertReads(le16, image(4, 4, 16, 1, -1024), hu, new float[]{353, 976, -1024});
        // the same bytes unsigned: the negatives are 62536, 63536, 60536
        int[] unsigned = new int[16];
        for (int i = 0; i < 16; i++) {
            // The same 16 bits read without sign: -3000 & 0xFFFF = 62536.
            unsigned[i] = raw[i] & 0xFFFF;
        }
        // Corner (0,0) has its centre 0.75 radius from the box centre both ways, and 0.5625 +
        // 0.5625 > 1 puts it outside. The other twelve sum to 79036, with min 0 and max 63536.
        assertReads(le16, image(4, 4, 16, 0, 0), unsigned, new float[]{79036 / 12f, 63536, 0});

        byte[] bytes = {(byte) 250, 10, 20, (byte) 240,
                30, (byte) 128, (byte) 200, 40,
                50, 60, (byte) 255, 70,
                (byte) 230, 80, 90, 5};
        int[] grey = {250, 10, 20, 240,
                30, 128, 200, 40,
                50, 60, 255, 70,
                230, 80, 90, 5};
        // Each byte read unsigned with intercept 0: (byte) 250 reads 250; the twelve inside sum to
        // 1033, max 255, min 10.
        assertReads(bytes, image(4, 4, 8, 0, 0), grey, new float[]{1033f / 12, 255, 10});
    }

    @Test
    public void anEmptyRegionGivesAMeanOfZeroAndLeavesTheSeeds() {
        Image image = image(4, 4, 16, 1, -1024);
        byte[] data = new byte[32];
        float[] none = {0, NO_MAX, NO_MIN};
        // Top 4 in a 4-row image puts the whole 3x3 box below the last row.
        assertArrayEquals("rows past the data", none, ellipse(data, 3, 3, 0, 4, image), 0);
        // Left 4 puts the box past the 4 columns of each row.
        assertArrayEquals("columns past the row", none, ellipse(data, 3, 3, 4, 0, image), 0);

        // a 64x64 image whose data came short: the viewer's ellipse gets no pixel, and no label
        // (OnDrawUtils hides it while the max is the seed)
        AverageCtValue ct = DcmCalculate.getOvalCircleCT(new byte[10], image(64, 64, 16, 1, -1024),
                new OvalCircle(112, 187, 212, 287), 320, 470);
        // A 64x64 16-bit image needs 8192 bytes, and 10 hold none of the ellipse's pixels.
        assertArrayEquals(none, new float[]{ct.getCtValue(), ct.getMaxCtValue(), ct.getMinCtValue()}, 0);
    }
}
