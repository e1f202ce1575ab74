package au.com.lanvobex.humm;

import org.threeten.bp.LocalDate;

/**
 * A calendar date as the date fields give it (date of birth, document expiry), backed by threeten's
 * LocalDate. EMPTY stands for a field left blank and INVALID for text that is not a date; neither
 * holds a date, and comparing either with a date throws IllegalStateException.
 */
public final class ExpiryDate {
    public static final ExpiryDate EMPTY = new ExpiryDate(null);
    public static final ExpiryDate INVALID = new ExpiryDate(null);

    private final LocalDate date;

    private ExpiryDate(LocalDate date) {
        this.date = date;
    }

    public static ExpiryDate of(LocalDate date) {
        return new ExpiryDate(date);
    }

    public static ExpiryDate of(int year, int month, int dayOfMonth) {
        return new ExpiryDate(LocalDate.of(year, month, dayOfMonth));
    }

    public static ExpiryDate of(long epochDay) {
        return new ExpiryDate(LocalDate.ofEpochDay(epochDay));
    }

    public static ExpiryDate now() {
        return new ExpiryDate(LocalDate.now());
    }

    public static ExpiryDate today() {
        return now();
    }

    /** The date held; throws for EMPTY and INVALID. */
    public LocalDate toLocalDate() {
        if (date == null) {
            throw new IllegalStateException(this == EMPTY ? "No date entered" : "Invalid date");
        }
        return date;
    }

    /** The date held, or null for EMPTY and INVALID. */
    public LocalDate toLocalDateOrNull() {
        return date;
    }

    public boolean isAfter(ExpiryDate other) {
        return toLocalDate().isAfter(other.toLocalDate());
    }

    public boolean isOnOrAfter(ExpiryDate other) {
        return !toLocalDate().isBefore(other.toLocalDate());
    }

    public boolean isOnOrBefore(ExpiryDate other) {
        return !toLocalDate().isAfter(other.toLocalDate());
    }

    public ExpiryDate plusMonths(long months) {
        return new ExpiryDate(toLocalDate().plusMonths(months));
    }

    /** Whole units from this date to end, e.g. full years of age with EraType.YEARS. */
    public long until(ExpiryDate end, EraType unit) {
        return toLocalDate().until(end.toLocalDate(), unit.getUnit());
    }

    public LocalDateTime atStartOfDay() {
        return new LocalDateTime(toLocalDate().atStartOfDay());
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        return date != null && other instanceof ExpiryDate && date.equals(((ExpiryDate) other).date);
    }

    @Override
    public int hashCode() {
        return date == null ? System.identityHashCode(this) : date.hashCode();
    }

    @Override
    public String toString() {
        return date == null ? (this == EMPTY ? "EMPTY" : "INVALID") : date.toString();
    }
}
