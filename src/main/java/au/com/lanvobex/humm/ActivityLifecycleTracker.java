package au.com.lanvobex.humm;

import android.os.Looper;
import android.os.SystemClock;

/**
 * Measurement's view of the app's activities: when they pause (ActivityPauseTask) the pause is
 * logged, the session timer may end tracking 2 s later (SessionTimeoutTask, DelayedPauseTask) and
 * the paused flag is stored. Its work runs on the measurement worker (handler).
 */
public final class ActivityLifecycleTracker {
    public final MeasurementServices app;
    public final AnalyticsCore helper;
    public final TaskHandler handler;
    public final SessionTimeoutTask timer;
    public final SessionTracker sessionTracker;
    public volatile boolean tracking;
    public long lastLifecycleChange;

    public ActivityLifecycleTracker(MeasurementServices app, AnalyticsCore helper) {
        this.app = app;
        this.helper = helper;
        this.handler = helper.worker;
        this.timer = new SessionTimeoutTask(this);
        this.sessionTracker = new SessionTracker(this);
    }

    /** Throws unless called on the measurement worker. */
    public void ensureStarted() {
        if (Looper.myLooper() != handler.handler.getLooper()) {
            throw new IllegalStateException("Call expected from worker thread");
        }
    }

    /** Notes that the activity lifecycle changed now. */
    public void refreshLifecycle() {
        lastLifecycleChange = SystemClock.elapsedRealtime();
    }

    public void startTracking() {
        tracking = true;
    }

    public void stopTracking() {
        tracking = false;
    }

    public MeasurementLog getLogHolder() {
        return app.getLogger();
    }

    public MeasurementPrefs getAppComponent() {
        return helper.prefs();
    }

    public MeasurementPrefs getSettingsHolder() {
        return helper.prefs();
    }
}
