/*
 * Checks LocaleFormatter's money and date output against exact strings, with each date built at
 * noon on a fixed day so the time of the run does not change the result.
 */
package au.com.lanvobex.humm;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;
import java.util.Date;

/** The app formats money for en-AU and dates in English. */
@RunWith(RobolectricTestRunner.class)
public class LocaleFormatterTest {

    private final LocaleFormatter formatter = new LocaleFormatter(RuntimeEnvironment.getApplication());

    private static Date day(int year, int month, int dayOfMonth) {
        // clear() removes the current time and milliseconds, so the Date is exactly noon on the
        // given day in the default time zone.
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month, dayOfMonth, 12, 0);
        return calendar.getTime();
    }

    @Test
    public void formatsAustralianDollars() {
        assertEquals("$1,234.50", formatter.formatCurrency(1234.5, false, false));
        // A true first flag drops the dollar sign but keeps the grouping and two decimals.
        assertEquals("1,234.50", formatter.formatCurrency(1234.5, true, false));
        // Whole numbers round half to even and don't change later calls.
        assertEquals("$12", formatter.formatCurrency(12.5, false, true));
        assertEquals("$12.50", formatter.formatCurrency(12.5, false, false));
    }

    @Test
    public void formatsDatesWithAPatternAndAnOrdinalForHash() {
        assertEquals("", formatter.formatDate(null, "d MMM"));
        // A null pattern falls back to the long English form, month first.
        assertEquals("March 22, 2021", formatter.formatDate(day(2021, Calendar.MARCH, 22), null));
        assertEquals("Mon 22 Mar", formatter.formatDate(day(2021, Calendar.MARCH, 22), "EEE d MMM"));
        // A '#' after the day adds its ordinal suffix. Thirteen takes "th" even though it ends in
        // 3.
        assertEquals("22nd March", formatter.formatDate(day(2021, Calendar.MARCH, 22), "d# MMMM"));
        assertEquals("1st", formatter.formatDate(day(2021, Calendar.MARCH, 1), "d#"));
        assertEquals("3rd", formatter.formatDate(day(2021, Calendar.MARCH, 3), "d#"));
        assertEquals("13th", formatter.formatDate(day(2021, Calendar.MARCH, 13), "d#"));
    }
}
