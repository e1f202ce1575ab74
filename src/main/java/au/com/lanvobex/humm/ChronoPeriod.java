package au.com.lanvobex.humm;

import org.threeten.bp.temporal.Temporal;

/**
 * A date-based amount of time that can be added to a Temporal.
 */
public abstract class ChronoPeriod {
    public abstract Temporal addTo(Temporal temporal);
}
