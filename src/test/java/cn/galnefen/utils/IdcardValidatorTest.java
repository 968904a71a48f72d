/*
 * Checks the 18-character identity number validator with accepted numbers and then rejections.
 * Each rejected number breaks one rule: length, character set, calendar date, a birth date that is
 * not in the future, or the final check character.
 */
package cn.galnefen.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class IdcardValidatorTest {

    private final IdcardValidator validator = new IdcardValidator();

    @Test
    public void eighteenCharactersWithARealBirthDateAndTheRightCheckCharacter() {
        assertTrue(validator.isValidatedAllIdcard("110101198001011232"));
        assertTrue(validator.isValidatedAllIdcard("11010519491231002X"));
        assertTrue("a lower-case x is X", validator.isValidatedAllIdcard("11010519491231002x"));

        // Differs from the first accepted number only in its last character, so only the check
        // character can reject it.
        assertFalse("wrong checksum", validator.isValidatedAllIdcard("110101198001011231"));
        assertFalse("X where a digit is due", validator.isValidatedAllIdcard("11010119800101123X"));
        assertFalse("17 characters", validator.isValidatedAllIdcard("11010119800101123"));
        assertFalse("19 characters", validator.isValidatedAllIdcard("1101011980010112320"));
        assertFalse("the old 15-digit form", validator.isValidatedAllIdcard("110101800101123"));
        assertFalse("a letter inside", validator.isValidatedAllIdcard("1101011980A1011232"));
        // Characters 7 to 14 hold the birth date, here 19800230, so the calendar check alone
        // rejects it.
        assertFalse("30 February", validator.isValidatedAllIdcard("110101198002301231"));
        assertFalse("born after today", validator.isValidatedAllIdcard("110101299901011230"));
        assertFalse(validator.isValidatedAllIdcard(null));
    }
}
