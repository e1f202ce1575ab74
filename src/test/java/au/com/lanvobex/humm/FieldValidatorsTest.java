/*
 * Runs without Robolectric and calls the validators as Kotlin functions that return the boxed
 * message resource, hence the (int) casts. dob and expiry fill the text with "typed", so only the
 * parsed date decides the result.
 */
package au.com.lanvobex.humm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.shophumm.R;

import org.junit.Test;
import org.threeten.bp.LocalDate;

/**
 * Date and selection rules of the capture forms. Each validator returns the message resource of
 * the first rule that fails, or 0.
 */
public class FieldValidatorsTest {

    private static int dob(LocalDate date) {
        // Non-empty text gets past the mandatory rule, so a null date reaches the format rule.
        return DateFieldValidator.DATE_OF_BIRTH.invoke(new FieldValue.DateValue("typed", date, CardLength.LONG));
    }

    private static int expiry(LocalDate date) {
        return DateFieldValidator.EXPIRY_DATE.invoke(new FieldValue.DateValue("typed", date, CardLength.LONG));
    }

    @Test
    public void dateOfBirthNeedsTextAParsedDateAndAnAgeOf18To89() {
        LocalDate today = LocalDate.now();
        // Empty text fails as mandatory before the date is looked at.
        assertEquals(R.string.label_mandatory_dob, (int) DateFieldValidator.DATE_OF_BIRTH.invoke(new FieldValue.DateValue("", null, CardLength.LONG)));
        assertEquals(R.string.label_invalid_dob_format, dob(null));
        // One day short of 18 fails, and the 18th birthday passes. A date 90 years ago fails and
        // the day after passes, so accepted ages run from 18 to 89.
        assertEquals(R.string.label_invalid_dob_age_requirement, dob(today.minusYears(18).plusDays(1)));
        assertEquals(0, dob(today.minusYears(18)));
        assertEquals(0, dob(today.minusYears(90).plusDays(1)));
        assertEquals(R.string.label_invalid_dob_age_requirement, dob(today.minusYears(90)));
    }

    @Test
    public void expiryMustBeFromTodayToTwentyYearsAhead() {
        LocalDate today = LocalDate.now();
        // Null text also counts as missing.
        assertEquals(R.string.label_mandatory_expiry, (int) DateFieldValidator.EXPIRY_DATE.invoke(new FieldValue.DateValue(null, null, CardLength.LONG)));
        assertEquals(R.string.label_invalid_expiry_date, expiry(null));
        // Yesterday is expired, and today and exactly twenty years ahead pass. One day past that
        // fails as an invalid date, not as expired.
        assertEquals(R.string.label_invalid_expiry_expired, expiry(today.minusDays(1)));
        assertEquals(0, expiry(today));
        assertEquals(0, expiry(today.plusYears(20)));
        assertEquals(R.string.label_invalid_expiry_date, expiry(today.plusYears(20).plusDays(1)));
    }

    @Test
    public void aSelectionIsRequiredButAnyIndexWillDo() {
        // Index -1 means nothing chosen and returns the field's own message. Index 0 passes.
        assertEquals(R.string.label_empty_state, (int) SelectionFieldValidator.STATE.invoke(new FieldValue.ChoiceValue(-1, 0, 0)));
        assertEquals(R.string.label_empty_gender, (int) SelectionFieldValidator.GENDER.invoke(new FieldValue.ChoiceValue(-1, 0, 0)));
        assertEquals(R.string.label_empty_colour, (int) SelectionFieldValidator.COLOUR.invoke(new FieldValue.ChoiceValue(-1, 0, 0)));
        assertEquals(0, (int) SelectionFieldValidator.COLOUR.invoke(new FieldValue.ChoiceValue(0, 0, 0)));
    }

    @Test
    public void fieldValidatorKeepsTheCodeOfItsLastRun() {
        FieldValue.DateValue value = new FieldValue.DateValue("", null, CardLength.LONG);
        // The validator holds this same value object, so setting its fields below changes what the
        // next validate() sees.
        FieldValidator<String, FieldValue.DateValue> field =
                new FieldValidator<>("dob", value, 0, DateFieldValidator.DATE_OF_BIRTH, 0);
        // validate() returns false and keeps the failing resource in errorCode. A passing run sets
        // errorCode back to 0.
        assertFalse(field.validate());
        assertEquals(R.string.label_mandatory_dob, field.errorCode);
        value.text = "01/01/1990";
        value.date = LocalDate.now().minusYears(30);
        assertTrue(field.validate());
        assertEquals(0, field.errorCode);
    }
}
