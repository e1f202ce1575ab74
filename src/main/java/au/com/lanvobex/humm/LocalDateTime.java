package au.com.lanvobex.humm;

/**
 * A date and time without a zone, such as ExpiryDate.atStartOfDay gives for DateFormatter to
 * write; backed by threeten's LocalDateTime.
 */
public final class LocalDateTime {
    private final org.threeten.bp.LocalDateTime dateTime;

    public LocalDateTime(org.threeten.bp.LocalDateTime dateTime) {
        this.dateTime = dateTime;
    }

    public org.threeten.bp.LocalDateTime toThreeten() {
        return dateTime;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof LocalDateTime && dateTime.equals(((LocalDateTime) other).dateTime);
    }

    @Override
    public int hashCode() {
        return dateTime.hashCode();
    }

    @Override
    public String toString() {
        return dateTime.toString();
    }
}
