package au.com.lanvobex.humm;

import org.threeten.bp.temporal.ChronoUnit;

/**
 * The units ExpiryDate.until counts in, each one of threeten's ChronoUnit.
 */
public enum EraType {
    DAYS(ChronoUnit.DAYS),
    YEARS(ChronoUnit.YEARS),
    ERAS(ChronoUnit.ERAS);

    private final ChronoUnit unit;

    EraType(ChronoUnit unit) {
        this.unit = unit;
    }

    public ChronoUnit getUnit() {
        return unit;
    }
}
