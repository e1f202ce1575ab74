/*
 * Runnable that holds the monitor of a shared AtomicReference while it reads a flag value for the
 * session's app identity. It stores the value in the reference, then notifies one waiting thread.
 */
package au.com.lanvobex.humm;

import java.util.concurrent.atomic.AtomicReference;

public final class ResultWaiter implements Runnable {
    public final SessionManager owner;
    public final AtomicReference result;


    public ResultWaiter(SessionManager sessionManager, AtomicReference result) {
        this.result = result;
        this.owner = sessionManager;
    }

    // Stores the looked-up value and wakes the thread waiting on the reference.
    @Override
    public final void run() {
        AtomicReference atomicReference = this.result;
        synchronized (atomicReference) {
            try {
                AtomicReference reference = this.result;
                FlagStore flagStore = this.owner.runtime.flagStore;
                AppIdentity identity = this.owner.getIdentity();
                identity.ensureReady();
                reference.set(flagStore.getValue(identity.appId, ConfigKeys.RESULT_KEY));
            } finally {
                // notify runs in finally, so a waiter is woken even when the lookup throws; in
                // that case the reference keeps its previous value.
                this.result.notify();
            }
        }
    }
}
