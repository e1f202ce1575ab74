/*
 * Lazily created singleton that forwards debug, info, warn and error messages to android.util.Log
 * under the "FirebasePerformance" tag. Messages go out only while enabled is true, and enabled
 * starts false, so nothing is logged until a caller sets it.
 */
package au.com.lanvobex.humm;

import android.util.Log;

public final class FirebasePerformanceLogger {
    public static FirebasePerformanceLogger instance;
    public boolean enabled = false;

    public FirebasePerformanceLogger() {
        // Building this logger also makes sure LogWrapper.instance exists, with creation guarded
        // by a lock on LogWrapper.class.
        synchronized(LogWrapper.class) {
            if (LogWrapper.instance == null) {
                LogWrapper.instance = new LogWrapper();
            }
        }
    }

    /**
     * Synchronized so that concurrent first calls still create only one instance.
     */
    public static synchronized FirebasePerformanceLogger getInstance() {
        if (instance == null) {
            instance = new FirebasePerformanceLogger();
        }
        return instance;
    }

    public final void debug(String message) {
        if (enabled) {
            Log.d("FirebasePerformance", message);
        }
    }

    public final void info(String message) {
        if (enabled) {
            Log.i("FirebasePerformance", message);
        }
    }

    public final void warn(String message) {
        if (enabled) {
            Log.w("FirebasePerformance", message);
        }
    }

    public final void error(String message) {
        if (enabled) {
            Log.e("FirebasePerformance", message);
        }
    }
}
