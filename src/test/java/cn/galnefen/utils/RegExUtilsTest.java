/*
 * Tests the phone and password format checks. Each check gets accepted inputs, inputs one
 * character short or long, and inputs with a disallowed character; both reject null.
 */
package cn.galnefen.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The phone and password rules the register and change-password screens check before asking the server. */
public class RegExUtilsTest {

    @Test
    public void aPhoneIsElevenDigitsStartingWithOneAndThreeToNine() {
        assertTrue(RegExUtils.isPhone("13800000001"));
        assertTrue(RegExUtils.isPhone("19912345678"));
        // Only the second digit differs from an accepted number, and 2 is outside three to nine.
        assertFalse(RegExUtils.isPhone("12800000001"));
        assertFalse(RegExUtils.isPhone("23800000001"));
        assertFalse(RegExUtils.isPhone("1380000000"));
        assertFalse(RegExUtils.isPhone("138000000011"));
        assertFalse(RegExUtils.isPhone("1380000000a"));
        assertFalse(RegExUtils.isPhone(null));
    }

    @Test
    public void aPasswordIsSixToFifteenLettersOrDigits() {
        assertTrue(RegExUtils.isPassword("abc123"));
        assertTrue(RegExUtils.isPassword("123456"));
        // Exactly fifteen characters, the upper bound, and it includes an upper-case letter, which
        // is allowed.
        assertTrue(RegExUtils.isPassword("abcdefghijklmnO"));
        assertFalse(RegExUtils.isPassword("abc12"));
        assertFalse(RegExUtils.isPassword("abcdefghijklmnop"));
        assertFalse(RegExUtils.isPassword("abc_123"));
        assertFalse(RegExUtils.isPassword("abc 123"));
        // Non-Latin characters fail even with six or more allowed letters and digits around them.
        assertFalse(RegExUtils.isPassword("密码abc123"));
        assertFalse(RegExUtils.isPassword(null));
    }
}
