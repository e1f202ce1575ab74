/*
 * Sets the session manager's session time to the stored timestamp, with the flag true, then asks
 * its remote service to fetch into a new AtomicReference that this task does not keep.
 */
package au.com.lanvobex.humm;

import java.util.concurrent.atomic.AtomicReference;

public final class ExpiryTask implements Runnable {

    @Override
    public final void run() {
        this.owner.updateSessionTime(this.timestamp, true);
        this.owner.getRemoteService().fetchInto(new AtomicReference<>());
    }

    public ExpiryTask(SessionManager sessionManager, long timestamp) {
        this.owner = sessionManager;
        this.timestamp = timestamp;
    }

    public final SessionManager owner;
    public final long timestamp;
}
