package au.com.lanvobex.humm;

import org.threeten.bp.temporal.TemporalAdjuster;

/**
 * An era of a calendar system: a temporal accessor (its value by getValue) that can also set
 * itself into a date as a TemporalAdjuster.
 */
public interface Era extends TemporalAccessor, TemporalAdjuster {
}
