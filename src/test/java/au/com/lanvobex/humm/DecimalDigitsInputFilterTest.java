/*
 * Tests DecimalDigitsInputFilter by the InputFilter contract: null keeps the edit as typed, ""
 * drops the inserted text, and any other string replaces the removed range.
 */
package au.com.lanvobex.humm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.text.SpannableStringBuilder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DecimalDigitsInputFilterTest {

    private final DecimalDigitsInputFilter filter = new DecimalDigitsInputFilter(5, 2);

    /** Types source at the end of dest, as an EditText does. */
    private CharSequence type(String dest, String source) {
        // dstart and dend both equal dest's length, so source is appended with nothing replaced.
        return filter.filter(source, 0, source.length(), new SpannableStringBuilder(dest), dest.length(), dest.length());
    }

    @Test
    public void keepsEditsThatLeaveUpToFiveIntegerAndTwoFractionDigits() {
        assertNull(type("1234", "5"));
        // A dot after five integer digits is allowed, and so are up to two digits after it.
        assertNull(type("12345", "."));
        assertNull(type("12345.6", "7"));
    }

    @Test
    public void dropsInsertionsPastEitherLimitOrThatAreNotDigits() {
        assertEquals("", type("12345", "6"));
        assertEquals("", type("1.23", "4"));
        assertEquals("", type("12", "a"));
        assertEquals("", type("1.2", "."));
    }

    @Test
    public void putsBackADeletionThatWouldBreakTheLimits() {
        // Removing the dot of "123.45" would leave "12345" under a limit of three integer digits.
        DecimalDigitsInputFilter threeAndTwo = new DecimalDigitsInputFilter(3, 2);
        SpannableStringBuilder dest = new SpannableStringBuilder("123.45");
        // Removing index 3 to 4 (the dot) returns "." to put it back. Removing the last digit
        // leaves "123.4", which is within the limits, so null is returned.
        assertEquals(".", threeAndTwo.filter("", 0, 0, dest, 3, 4).toString());
        assertNull(threeAndTwo.filter("", 0, 0, dest, 5, 6));
    }
}
