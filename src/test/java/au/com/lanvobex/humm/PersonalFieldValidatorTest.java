/*
 * Tests the personal-detail validators by passing each one a text value and comparing the message
 * resource it returns, where 0 means the text passes. The Medicare checksum is also tested
 * directly on BaseMedicareViewModel. Most inputs break just one rule, so the message that comes
 * back shows which of the emptiness, length and character checks caught it.
 */
package au.com.lanvobex.humm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.shophumm.R;

import org.junit.Test;

/**
 * Name, licence, passport and Medicare rules of the capture forms. Each validator returns the
 * message resource of the first rule that fails, or 0.
 */
public class PersonalFieldValidatorTest {

    /**
     * Every validator gets its text wrapped the same way, with the fixed 0 and 50 arguments of
     * TextValue, so only the text changes between assertions.
     */
    private static int check(PersonalFieldValidator validator, String text) {
        return validator.invoke(new FieldValue.TextValue(text, 0, 50));
    }

    /**
     * Fills a zeroed char array of the given length and swaps each NUL for c, so repeat('a', 51)
     * is fifty-one letters.
     */
    private static String repeat(char c, int times) {
        return new String(new char[times]).replace('\0', c);
    }

    @Test
    public void namesAreRequiredAtMostFiftyCharactersAndPlainCharactersOnly() {
        assertEquals(R.string.label_mandatory_first_name, check(PersonalFieldValidator.FIRST_NAME, ""));
        // Fifty-one characters is one over the limit; the name is plain letters, so the length
        // message comes back, not the character one.
        assertEquals(R.string.label_invalid_first_name_length, check(PersonalFieldValidator.FIRST_NAME, repeat('a', 51)));
        // The underscore fails the character rule, while an apostrophe and a hyphen pass.
        assertEquals(R.string.label_invalid_name_characters, check(PersonalFieldValidator.FIRST_NAME, "Jo_n"));
        assertEquals(0, check(PersonalFieldValidator.FIRST_NAME, "O'Neil-Smith"));
        // Only the middle name may be left empty.
        assertEquals(0, check(PersonalFieldValidator.MIDDLE_NAME, ""));
        assertEquals(R.string.label_mandatory_last_name, check(PersonalFieldValidator.LAST_NAME, ""));
    }

    @Test
    public void licenceNumberIsTwoToThirtyLettersDigitsSpacesOrHyphens() {
        assertEquals(R.string.label_mandatory_licence_number, check(PersonalFieldValidator.LICENCE_NUMBER, ""));
        // The licence length runs from two to thirty: one letter fails here and thirty-one digits
        // fail on the next line.
        assertEquals(R.string.label_invalid_licence_number_length, check(PersonalFieldValidator.LICENCE_NUMBER, "A"));
        assertEquals(R.string.label_invalid_licence_number_length, check(PersonalFieldValidator.LICENCE_NUMBER, repeat('1', 31)));
        // "AB_1" is long enough, so only the underscore decides, and the character message comes
        // back.
        assertEquals(R.string.label_invalid_licence_number_characters, check(PersonalFieldValidator.LICENCE_NUMBER, "AB_1"));
        assertEquals(0, check(PersonalFieldValidator.LICENCE_NUMBER, "AB 12-3"));
    }

    @Test
    public void passportNumberIsNineOrTenLettersAndDigits() {
        // Eight characters is too short, eleven too long, and "PA 123456" is nine counting the
        // space, so it passes length and fails on the space.
        assertEquals(R.string.label_invalid_passport_number_length_short, check(PersonalFieldValidator.PASSPORT_NUMBER, "PA123456"));
        assertEquals(R.string.label_invalid_passport_number_length_long, check(PersonalFieldValidator.PASSPORT_NUMBER, "PA123456789"));
        assertEquals(R.string.label_invalid_passport_number_characters, check(PersonalFieldValidator.PASSPORT_NUMBER, "PA 123456"));
        assertEquals(0, check(PersonalFieldValidator.PASSPORT_NUMBER, "PA1234567"));
    }

    @Test
    public void medicareNumberNinthDigitIsTheWeightedSumOfTheFirstEight() {
        // 2*1 + 1*3 + 2*7 + 3*9 + 4*1 + 5*3 + 6*7 + 7*9 = 170, so the ninth digit must be 0.
        assertTrue(BaseMedicareViewModel.isValidMedicareNumber("2123456701"));
        assertFalse(BaseMedicareViewModel.isValidMedicareNumber("2123456711"));
        // The checksum alone accepts this eleven-character number, but the card-number field
        // rejects it for its length before any checksum is made.
        assertTrue(BaseMedicareViewModel.isValidMedicareNumber("21234567011"));
        assertFalse(BaseMedicareViewModel.isValidMedicareNumber("212345670"));
        // The card-number field takes exactly ten characters before the checksum.
        assertEquals(R.string.label_invalid_medicare_card_number_length_short, check(PersonalFieldValidator.MEDICARE_CARD_NUMBER, "212345670"));
        assertEquals(R.string.label_invalid_medicare_card_number_length_long, check(PersonalFieldValidator.MEDICARE_CARD_NUMBER, "21234567011"));
        // Ten characters pass the length rule, so the checksum decides, and its ninth digit 1 is
        // not the 0 the weighted sum requires.
        assertEquals(R.string.label_invalid_medicare_card_number, check(PersonalFieldValidator.MEDICARE_CARD_NUMBER, "2123456711"));
        assertEquals(0, check(PersonalFieldValidator.MEDICARE_CARD_NUMBER, "2123456701"));
    }

    @Test
    public void medicareReferenceIsDigitsOnly() {
        assertEquals(R.string.label_mandatory_medicare_reference, check(PersonalFieldValidator.MEDICARE_REFERENCE, ""));
        // Letters fail the digits-only rule, and the single digit "1" passes, so any non-empty run
        // of digits is accepted.
        assertEquals(R.string.label_invalid_medicare_reference_number, check(PersonalFieldValidator.MEDICARE_REFERENCE, "Jones"));
        assertEquals(0, check(PersonalFieldValidator.MEDICARE_REFERENCE, "1"));
    }
}
