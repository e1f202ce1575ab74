package au.com.lanvobex.humm;

/**
 * How much a Firebase Performance session records.
 */
public enum SessionMode {
    SESSION_VERBOSITY_NONE,
    GAUGES_AND_SYSTEM_EVENTS
}
