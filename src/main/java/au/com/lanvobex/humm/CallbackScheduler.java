/*
 * Holds a static, process-wide table of callback wrappers. scheduleCallback only registers or
 * reuses an entry and posts nothing, so cancelCallback's removeCallbacks withdraws the wrapper
 * only if it was posted to mainHandler elsewhere.
 */
package au.com.lanvobex.humm;

import android.os.Handler;
import android.os.Looper;
import android.util.SparseArray;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Keeps callbacks for the Android main thread, keyed by the callback's hash code, and removes them
 * from the main thread handler on cancellation.
 */
public final class CallbackScheduler {
    public static final SparseArray<ScheduledCallback> pendingCallbacks = new SparseArray<ScheduledCallback>();
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static final void cancelCallback(Function0<Unit> callback) {
        // Two callbacks with equal hash codes resolve to one entry, so cancelling one cancels
        // both.
        ScheduledCallback scheduledCallback = pendingCallbacks.get(callback.hashCode(), null);
        if (scheduledCallback != null) {
            pendingCallbacks.remove(callback.hashCode());
            mainHandler.removeCallbacks(scheduledCallback);
        }
    }

    public static final ScheduledCallback scheduleCallback(Function0<Unit> callback) {
        ScheduledCallback scheduledCallback = pendingCallbacks.get(callback.hashCode(), null);
        if (scheduledCallback == null) {
            scheduledCallback = new ScheduledCallback(callback);
            // Later lookups by callback.hashCode() find this entry only if its key equals that
            // hash.
            pendingCallbacks.put(scheduledCallback.key, scheduledCallback);
        }
        return scheduledCallback;
    }
}
