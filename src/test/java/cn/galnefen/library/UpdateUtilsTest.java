/*
 * Tests UpdateUtils' version rules on versions split at dots into string arrays, where the first
 * argument is the version compared against the second.
 */
package cn.galnefen.library;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The version rules behind MainActivity's update dialog: whether it shows, and whether it can be dismissed. */
public class UpdateUtilsTest {

    /**
     * The dot is escaped because split takes a regex, and a bare dot would match every character
     * and leave an empty array; "2.3.10" gives ["2", "3", "10"].
     */
    private static String[] v(String version) {
        return version.split("\\.");
    }

    /**
     * Parts compare as numbers, not text: 10 beats 5 in the third part even though "10" sorts
     * before "5" as a string. Equal versions are not updates.
     */
    @Test
    public void newerVersionIsAnUpdateComparedAsNumbers() {
        assertTrue(UpdateUtils.isUpdate(v("2.3.10"), v("2.3.5")));
        assertTrue(UpdateUtils.isUpdate(v("2.10.0"), v("2.9.9")));
        assertTrue(UpdateUtils.isUpdate(v("3.0.0"), v("2.9.9")));
        assertFalse(UpdateUtils.isUpdate(v("2.3.5"), v("2.3.5")));
        assertFalse(UpdateUtils.isUpdate(v("2.2.9"), v("2.3.5")));
        assertFalse(UpdateUtils.isUpdate(v("1.9.9"), v("2.0.0")));
    }

    /**
     * A step in the first or second part forces the update; a step only in the third does not.
     */
    @Test
    public void onlyMajorOrMinorStepForcesTheUpdate() {
        assertTrue(UpdateUtils.isMustUpdate(v("3.0.0"), v("2.3.5")));
        assertTrue(UpdateUtils.isMustUpdate(v("2.4.0"), v("2.3.5")));
        assertFalse(UpdateUtils.isMustUpdate(v("2.3.6"), v("2.3.5")));
        assertFalse(UpdateUtils.isMustUpdate(v("2.3.5"), v("2.3.5")));
    }
}
