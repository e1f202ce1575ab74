package au.com.lanvobex.humm;

import java.util.Objects;

/**
 * A task to process a pause in the current activity.
 */
public final class ActivityPauseTask implements Runnable {
    /**
     * A task to process a pause in the current activity
     * @param owner an activity tracking reference (outer)
     * @param pausedAtMillis system time when the activity was last paused
     */
    public ActivityPauseTask(ActivityLifecycleTracker owner, long pausedAtMillis) {
        super();
        this.owner = owner;
        this.pausedAtMillis = pausedAtMillis;
    }

    public final ActivityLifecycleTracker owner;

    @Override
    public final void run() {
        final ActivityLifecycleTracker activityTracker = this.owner;
        long pausedAtMillis = this.pausedAtMillis;
        activityTracker.ensureStarted();
        activityTracker.refreshLifecycle();
        activityTracker.getLogHolder().logger.log("Activity paused, time", pausedAtMillis);

        final SessionTimeoutTask timer = activityTracker.timer;
        if (timer.config.app.featureFlags.isEnabled(ConfigKeys.DELAYED_PAUSE_TASK)) {
            // The clock is only null-checked. The time itself comes from System.currentTimeMillis.
            Objects.requireNonNull(timer.config.app.clock);
            final long currentTimeMillis = System.currentTimeMillis();
            DelayedPauseTask task = new DelayedPauseTask(timer, currentTimeMillis, pausedAtMillis);
            // The task is recorded on the timer before it is posted, then runs after 2000 ms.
            timer.pendingTask = task;

            timer.config.handler.postDelayed(task, 2000L);
        }

        if (activityTracker.app.featureFlags.isLoggingEnabled()) {
            // Pending log output is flushed only when logging is enabled.
            activityTracker.helper.handler.flush();
        }

        SessionTracker sessionTracker = activityTracker.sessionTracker;
        // The settings flag is set unless the SKIP_PAUSE_FLAG feature is enabled.
        if (!sessionTracker.owner.app.featureFlags.isEnabled(ConfigKeys.SKIP_PAUSE_FLAG)) {
            sessionTracker.owner.getSettingsHolder().flag.set(true);
        }
    }

    public final long pausedAtMillis;
}
