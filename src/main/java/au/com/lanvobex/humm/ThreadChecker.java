/*
 * Throws IllegalStateException when the calling thread's looper is not the main looper.
 */
package au.com.lanvobex.humm;

import android.os.Looper;

/**
 * Thread checks for the measurement code.
 */
public final class ThreadChecker {
    public void verifyMainThread() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new IllegalStateException("Call expected from main thread");
        }
    }
}
