package au.com.lanvobex.humm;

import java.util.concurrent.atomic.AtomicReference;

/**
 * The measurement session: when it last started (updateSessionTime) and the reads that wait for
 * the service (ResultWaiter, FetchAndStoreTask, ExpiryTask). component and runtime are the same
 * runtime.
 */
public final class SessionManager {
    public final MeasurementRuntime component;
    public final MeasurementRuntime runtime;
    public final AppIdentity identity;
    public volatile long sessionTime;
    public volatile boolean sessionFromExpiry;

    public SessionManager(MeasurementRuntime runtime, AppIdentity identity) {
        this.component = runtime;
        this.runtime = runtime;
        this.identity = identity;
    }

    public AppIdentity getIdentity() {
        return identity;
    }

    public AppComponent getRemoteService() {
        return runtime.getAppComponent();
    }

    /** A new session starts at timestamp; fromExpiry tells whether the old one timed out. */
    public void updateSessionTime(long timestamp, boolean fromExpiry) {
        sessionTime = timestamp;
        sessionFromExpiry = fromExpiry;
    }

    /** Starts a new session at timestamp on the worker, after the old one expired. */
    public void expire(long timestamp) {
        runtime.getAppComponent().getScheduler().post(new ExpiryTask(this, timestamp));
    }

    /** Reads a setting of this app on the worker into result (ResultWaiter). */
    public void readSetting(AtomicReference result) {
        runtime.getAppComponent().getScheduler().post(new ResultWaiter(this, result));
    }
}
