/*
 * A worker-thread reset that stops the tracker first. Then, if the matching config flags are on,
 * it removes the pending delayed pause task from the tracker's handler and sets the app
 * component's flag to false.
 */
package au.com.lanvobex.humm;

import androidx.annotation.WorkerThread;

public final class SessionTimeoutTask {
    public final ActivityLifecycleTracker config;
    public DelayedPauseTask pendingTask;

    public SessionTimeoutTask(ActivityLifecycleTracker configManager) {
        this.config = configManager;
    }

    @WorkerThread
    public final void reset() {
        config.stopTracking();
        ActivityLifecycleTracker activityTrackingManager = config;
        if (activityTrackingManager.app.config.isEnabled(ConfigKeys.CANCEL_PENDING_PAUSE)) {
            DelayedPauseTask delayedPauseTask = this.pendingTask;
            // When no task is stored, removal is skipped. pendingTask is not cleared after
            // removal.
            if (delayedPauseTask != null) {
                activityTrackingManager.handler.removeCallbacks(delayedPauseTask);
            }
        }
        if (config.app.config.isEnabled(ConfigKeys.RESET_FOREGROUND_FLAG)) {
            config.getAppComponent().flag.set(false);
        }
    }
}
