/*
 * Bundles the services the measurement components share, so each one reads the same context,
 * worker, log, preferences and clock instead of making its own. The thread checker, upload
 * settings and clock are made with the object, and the rest come from the constructor.
 */
package au.com.lanvobex.humm;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.common.util.Clock;
import com.google.android.gms.common.util.DefaultClock;

/**
 * What the measurement components share: the app context, the worker they post to (also named handler), thread checks,
 * upload settings, log, preferences and clock.
 */
public final class AnalyticsCore {
    public final Context context;
    public final TaskHandler worker;
    public final TaskHandler handler;
    public final ThreadChecker threadChecker = new ThreadChecker();
    public final UploadSettings settings = new UploadSettings();
    public final MeasurementLog log;
    public final MeasurementPrefs prefs;
    public final Clock clock = DefaultClock.getInstance();

    public AnalyticsCore(Context context, Looper workerLooper, MeasurementLog log) {
        // This holds the application context when there is one, so the core doesn't keep a
        // short-lived context such as an activity; otherwise it keeps the given context.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.worker = new TaskHandler(workerLooper);
        // handler and worker are the same object, so work posted through either runs on the one
        // looper.
        this.handler = worker;
        this.log = log;
        // prefs is built from the context chosen above, not from the one passed in.
        this.prefs = new MeasurementPrefs(this.context);
    }

    public ThreadChecker threads() {
        return threadChecker;
    }

    public MeasurementLog logger() {
        return log;
    }

    public MeasurementPrefs prefs() {
        return prefs;
    }
}
