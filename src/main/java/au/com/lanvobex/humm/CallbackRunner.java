/*
 * Runs the owner's pending callback, when one is set, while holding the owner's lock, so the read
 * and the call cannot interleave with other code synchronized on that lock.
 */
package au.com.lanvobex.humm;

public final class CallbackRunner implements Runnable {
    public final CallbackHolder owner;

    public CallbackRunner(CallbackHolder owner) {
        this.owner = owner;
    }

    @Override // java.lang.Runnable
    public final void run() {
        synchronized (this.owner.lock) {
            PendingCallback callback = this.owner.callback;
            if (callback != null) {
                callback.execute();
            }
        }
    }
}
