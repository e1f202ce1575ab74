package au.com.lanvobex.humm;

/**
 * The measurement host's log, as CoreComponent hands it out.
 */
public final class EventLogger {
}
