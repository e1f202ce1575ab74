package au.com.lanvobex.humm;

import java.text.DateFormatSymbols;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import org.threeten.bp.format.TextStyle;
import org.threeten.bp.temporal.ChronoField;
import org.threeten.bp.temporal.TemporalField;

/**
 * The text provider installed when none was set: month, day-of-week, AM/PM and era names from
 * the JDK's DateFormatSymbols for the locale; other fields have no text (null).
 */
public final class DefaultTextProvider extends TextPrinterParserProvider {

    @Override
    public String getDisplayName(TemporalField field, long value, TextStyle style, Locale locale) {
        String[] names = names(field, style, locale);
        int index = index(field, value);
        return names == null || index < 0 || index >= names.length ? null : names[index];
    }

    @Override
    public Iterator<Map.Entry<String, Long>> getDisplayNames(TemporalField field, TextStyle style, Locale locale) {
        String[] names = names(field, style, locale);
        if (names == null) {
            return null;
        }
        List<Map.Entry<String, Long>> entries = new ArrayList<>();

        for (long value = field.range().getMinimum(); value <= field.range().getMaximum(); value++) {
            int index = index(field, value);
            if (index < 0 || index >= names.length) {
                continue;
            }
            entries.add(new AbstractMap.SimpleImmutableEntry<>(names[index], value));
        }
        return entries.iterator();
    }

    // The symbol table for the field and style, or null when the field has no text.
    private static String[] names(TemporalField field, TextStyle style, Locale locale) {
        DateFormatSymbols symbols = DateFormatSymbols.getInstance(locale);
        boolean full = style == TextStyle.FULL || style == TextStyle.FULL_STANDALONE;
        if (field == ChronoField.MONTH_OF_YEAR) {
            return full ? symbols.getMonths() : symbols.getShortMonths();
        } else if (field == ChronoField.DAY_OF_WEEK) {
            return full ? symbols.getWeekdays() : symbols.getShortWeekdays();
        } else if (field == ChronoField.AMPM_OF_DAY) {
            return symbols.getAmPmStrings();
        } else if (field == ChronoField.ERA) {
            return symbols.getEras();
        }
        return null;
    }

    // Position of a field value in the JDK's symbol arrays (months from 0, weekdays Sunday = 1).
    private static int index(TemporalField field, long value) {
        if (field == ChronoField.MONTH_OF_YEAR) {
            return (int) value - 1;
        } else if (field == ChronoField.DAY_OF_WEEK) {
            return (int) (value % 7) + 1;
        }
        return (int) value;
    }
}
