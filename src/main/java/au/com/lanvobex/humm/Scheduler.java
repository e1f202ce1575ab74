package au.com.lanvobex.humm;

/**
 * The measurement screen tracker: schedule records a move from one screen to the next at a time;
 * pending is the release posted for the screen left, until it runs; the monitor keeps the time of
 * the last release.
 */
public final class Scheduler {
    public static final class Monitor {
        public long releasedAt;

        public final synchronized void release(long time) {
            releasedAt = time;
        }
    }

    public final Monitor monitor = new Monitor();
    public Runnable pending;
    public ScheduledTask current;
    public long changedAt;

    public final Monitor getMonitor() {
        return monitor;
    }

    public final synchronized void schedule(ScheduledTask previous, ScheduledTask next, long time, boolean newActivity, Object extras) {
        current = next;
        changedAt = time;
    }
}
