package au.com.lanvobex.humm;

import org.threeten.bp.format.DateTimeFormatter;

/**
 * Writes a LocalDateTime with a pattern (letters as in threeten's DateTimeFormatter; quoted text,
 * such as 'Z', is written as it is).
 */
public final class DateFormatter {
    private final DateTimeFormatter formatter;

    private DateFormatter(DateTimeFormatter formatter) {
        this.formatter = formatter;
    }

    public static DateFormatter ofPattern(String pattern) {
        return new DateFormatter(DateTimeFormatter.ofPattern(pattern));
    }

    public String format(LocalDateTime dateTime) {
        return formatter.format(dateTime.toThreeten());
    }
}
