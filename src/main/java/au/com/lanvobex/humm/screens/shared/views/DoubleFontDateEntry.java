/*
 * The date field of the entry forms (date of birth, licence, passport and Medicare expiry). The
 * text is read and written in the display format of the field's CardLength.
 */
package au.com.lanvobex.humm.screens.shared.views;

import android.content.Context;
import android.util.AttributeSet;

import org.threeten.bp.LocalDate;
import org.threeten.bp.YearMonth;
import org.threeten.bp.format.DateTimeParseException;
import org.threeten.bp.temporal.TemporalAccessor;

import au.com.lanvobex.humm.CardLength;
import au.com.lanvobex.humm.ExpiryDate;

/**
 * A DoubleFontEditText that holds a date.
 */
public class DoubleFontDateEntry extends DoubleFontEditText {

    /**
     * LONG until a caller sets another length; the Medicare expiry is the one field that does.
     */
    private CardLength format = CardLength.LONG;

    public DoubleFontDateEntry(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public final void setFormat(CardLength format) {
        this.format = format;
    }

    /**
     * EMPTY for no text, INVALID for text that does not parse in the current format.
     */
    public final ExpiryDate getDate() {
        CharSequence text = getText();
        String value = text == null ? "" : text.toString().trim();
        if (value.isEmpty()) {
            return ExpiryDate.EMPTY;
        }
        try {
            // A month and year (MEDIUM) stand for the month's last day: the card or document is valid to its end.
            TemporalAccessor date = format.displayFormatter.parseBest(value, LocalDate.FROM, YearMonth.FROM);
            return ExpiryDate.of((date instanceof YearMonth ? ((YearMonth) date).atEndOfMonth() : (LocalDate) date).toEpochDay());
        } catch (DateTimeParseException e) {
            return ExpiryDate.INVALID;
        }
    }

    public final void setDate(ExpiryDate date) {
        setText(format.displayFormatter.format(date.toLocalDate()));
    }

    /**
     * The text the entry shows while it is empty (the field's label, as the date form field passes it).
     */
    public final void setCustomEmptyHintField(String hint) {
        setHint(hint);
    }
}
