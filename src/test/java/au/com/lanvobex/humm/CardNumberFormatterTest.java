/*
 * Checks CardNumberFormatter three ways: as a validator built from a whole number, as a text
 * watcher regrouping what was typed, and as an input filter. typed runs afterTextChanged on a
 * fresh formatter and returns the edited text.
 */
package au.com.lanvobex.humm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.text.SpannableStringBuilder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CardNumberFormatterTest {

    private static String typed(String text) {
        SpannableStringBuilder editable = new SpannableStringBuilder(text);
        new CardNumberFormatter().afterTextChanged(editable);
        return editable.toString();
    }

    @Test
    public void aNumberIsValidWithItsCardTypesLengthAndALuhnChecksum() {
        assertTrue(new CardNumberFormatter("4111111111111111").isValid());
        assertFalse(new CardNumberFormatter("4111111111111112").isValid());
        assertFalse(new CardNumberFormatter("411111111111111").isValid());
        assertTrue(new CardNumberFormatter("378282246310005").isValid());
        assertFalse(new CardNumberFormatter("").isValid());
    }

    @Test
    public void groupsDigitsAsTheCardTypePrintsThem() {
        assertEquals("4111 1111 1111 1111", typed("4111111111111111"));
        assertEquals("3782 822463 10005", typed("378282246310005"));
        // Spaces typed in other places are removed and the digits regrouped from the start.
        assertEquals("4111 11", typed("41 1111"));
    }

    @Test
    public void refusesDigitsPastTheCardTypesLength() {
        SpannableStringBuilder full = new SpannableStringBuilder("4111 1111 1111 1111");
        // Inserting "1" at the end of a full 16-digit Visa number returns "", which drops the
        // insertion.
        assertEquals("", new CardNumberFormatter().filter("1", 0, 1, full, full.length(), full.length()).toString());
    }
}
