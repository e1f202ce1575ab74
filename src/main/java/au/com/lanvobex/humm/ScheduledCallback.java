package au.com.lanvobex.humm;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * A callback posted to the main handler by CallbackScheduler. Its key is the callback's hash, so an
 * equal callback (the same function of the same receiver) finds it again to cancel it.
 */
public final class ScheduledCallback implements Runnable {
    public final Function0<Unit> callback;
    public final int key;

    public ScheduledCallback(Function0<Unit> callback) {
        this.callback = callback;
        this.key = callback.hashCode();
    }

    @Override
    public void run() {
        CallbackScheduler.pendingCallbacks.remove(key);
        callback.invoke();
    }
}
