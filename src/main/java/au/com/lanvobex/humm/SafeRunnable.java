package au.com.lanvobex.humm;

import androidx.annotation.Nullable;

import com.google.android.gms.tasks.TaskCompletionSource;

/**
 * Runnable that catches any exception thrown by its work and passes it to the optional
 * completion source.
 */
public abstract class SafeRunnable implements Runnable {
    /**
     * Null when the no-argument constructor was used.
     */
    @Nullable
    public final TaskCompletionSource<?> completionSource;

    /**
     * Basic constructor
     */
    public SafeRunnable() {
        this.completionSource = null;
    }

    /**
     * Initialize this SafeRunnable with the given CompletionSource, which will receive an exception
     * in case it was thrown from doWork().
     *
     * @param completionSource A CompletionSource that will be notified if the work could not
     *                         complete.
     */
    public SafeRunnable(@Nullable TaskCompletionSource<?> completionSource) {
        this.completionSource = completionSource;
    }

    @Override
    public final void run() {
        try {
            doWork();
        } catch (Exception ex) {
            if (completionSource != null) {
                completionSource.trySetException(ex);
            }
        }
    }

    /**
     * The work of this runnable. Any exception thrown here is caught by run().
     */
    public abstract void doWork();
}
