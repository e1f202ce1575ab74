package au.com.lanvobex.humm;

/**
 * Holds the callback a CallbackRunner runs, guarded by lock; null once it must no longer run.
 */
public final class CallbackHolder {
    public final Object lock = new Object();
    public PendingCallback callback;

    public CallbackHolder(PendingCallback callback) {
        this.callback = callback;
    }
}
