package au.com.lanvobex.humm;

/**
 * Posted 2 s after an activity pauses (startedAtMillis: when it was posted, pausedAtMillis: when
 * the activity paused): unless removed first, it resets the session timer, ending tracking.
 */
public final class DelayedPauseTask implements Runnable {
    public final SessionTimeoutTask timer;
    public final long startedAtMillis;
    public final long pausedAtMillis;

    public DelayedPauseTask(SessionTimeoutTask timer, long startedAtMillis, long pausedAtMillis) {
        this.timer = timer;
        this.startedAtMillis = startedAtMillis;
        this.pausedAtMillis = pausedAtMillis;
    }

    @Override
    public void run() {
        if (timer.pendingTask == this) {
            timer.pendingTask = null;
        }
        timer.reset();
    }
}
