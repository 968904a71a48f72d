/*
 * Checks that the window presets listed in the string arrays preset_type1 and preset_type2 match
 * what PresetTypeUtils.getPresetType returns at the same index. The first eight labels of type 1
 * and the first six of type 2 carry a centre and a width, and the two labels after them are fixed
 * entries that are not windows.
 */
package cn.galnefen.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.res.Resources;

import cn.galnefen.commonlib.R;
import cn.galnefen.entity.WindowEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** The window presets PresetDialog lists (preset_type1, preset_type2) and the values they set. */
@RunWith(RobolectricTestRunner.class)
public class PresetTypeUtilsTest {

    /**
     * The first captured number may be negative and is compared with the window centre, the second
     * with the width; only whole numbers match.
     */
    private static final Pattern WINDOW = Pattern.compile("窗位 (-?\\d+) / 窗宽 (\\d+)");

    @Test
    public void eachPresetSetsTheCentreAndWidthItsLabelNames() {
        Resources res = RuntimeEnvironment.getApplication().getResources();
        String[] others = res.getStringArray(R.array.preset_type1);
        String[] ct = res.getStringArray(R.array.preset_type2);
        assertLabelsMatch(1, others, 8);
        assertLabelsMatch(2, ct, 6);
        assertEquals("默认", others[8]);
        assertEquals("反色", others[9]);
        assertEquals("默认", ct[6]);
        assertEquals("反色", ct[7]);

        // A spot check with literal values, independent of the labels: type 2, index 4 gives
        // centre -400 and width 1500.
        WindowEntity lung = PresetTypeUtils.getPresetType(2, 4);
        assertEquals(-400, lung.getWindow_center(), 0);
        assertEquals(1500, lung.getWindow_width(), 0);
    }

    /**
     * Label index i must line up with preset index i. A delta of 0 demands exact float equality,
     * so a label reading -400 and 1500 needs a centre of exactly -400.0 and a width of exactly
     * 1500.0.
     */
    private static void assertLabelsMatch(int type, String[] labels, int windows) {
        for (int i = 0; i < windows; i++) {
            Matcher m = WINDOW.matcher(labels[i]);
            assertTrue(labels[i], m.find());
            WindowEntity w = PresetTypeUtils.getPresetType(type, i);
            assertEquals(labels[i], Float.parseFloat(m.group(1)), w.getWindow_center(), 0);
            assertEquals(labels[i], Float.parseFloat(m.group(2)), w.getWindow_width(), 0);
        }
    }
}
