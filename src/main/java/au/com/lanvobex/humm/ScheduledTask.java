package au.com.lanvobex.humm;

/**
 * One screen the app showed, as the measurement screen tracker (Scheduler) records it.
 */
public final class ScheduledTask {
}
