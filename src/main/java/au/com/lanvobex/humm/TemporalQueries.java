/*
 * Holds threeten's standard temporal queries as constants, read once when the class loads, so a
 * query can be tested with == against them; the class only holds constants and has no instances.
 */
package au.com.lanvobex.humm;

import org.threeten.bp.LocalDate;
import org.threeten.bp.LocalTime;
import org.threeten.bp.ZoneId;
import org.threeten.bp.ZoneOffset;
import org.threeten.bp.chrono.Chronology;
import org.threeten.bp.temporal.TemporalQuery;
import org.threeten.bp.temporal.TemporalUnit;

/**
 * The standard queries of threeten's TemporalQueries as constants, so the date and time code can
 * compare a query against them by identity.
 */
public final class TemporalQueries {
    public static final TemporalQuery<ZoneId> ZONE_ID = org.threeten.bp.temporal.TemporalQueries.zoneId();
    public static final TemporalQuery<Chronology> CHRONOLOGY = org.threeten.bp.temporal.TemporalQueries.chronology();
    /**
     * An alias of CHRONOLOGY, the very same object, so an identity test against either constant
     * matches.
     */
    public static final TemporalQuery<Chronology> CHRONO = CHRONOLOGY;
    public static final TemporalQuery<TemporalUnit> PRECISION = org.threeten.bp.temporal.TemporalQueries.precision();
    /**
     * Unlike ZONE_ID, threeten's zone() query falls back to the offset when no zone id is present.
     */
    public static final TemporalQuery<ZoneId> ZONE = org.threeten.bp.temporal.TemporalQueries.zone();
    public static final TemporalQuery<ZoneOffset> OFFSET = org.threeten.bp.temporal.TemporalQueries.offset();
    public static final TemporalQuery<LocalDate> LOCAL_DATE = org.threeten.bp.temporal.TemporalQueries.localDate();
    public static final TemporalQuery<LocalTime> LOCAL_TIME = org.threeten.bp.temporal.TemporalQueries.localTime();

    private TemporalQueries() {
    }
}
