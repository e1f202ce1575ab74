package au.com.lanvobex.humm;

import android.os.RemoteException;

import java.util.concurrent.atomic.AtomicReference;

/**
 * The measurement service host as the session code uses it: it knows the app's own record
 * (getAccountRecord), and posts work that needs the service (runs it now when connected,
 * otherwise when the service connects).
 */
public class AppComponent extends AnalyticsHost {
    public final AccountRecord appRecord;
    public volatile boolean initialized;

    public AppComponent(TaskHandler scheduler, MeasurementLog log, AccountRecord appRecord) {
        super(scheduler, log);
        this.appRecord = appRecord;
    }

    public void assertWorkerThread() {
        checkThread();
    }

    /** Throws until the host has been initialized. */
    public void assertInitialized() {
        if (!initialized) {
            throw new IllegalStateException("Not initialized");
        }
    }

    /**
     * The app's own record; unless withDetails, the optional note (details) is left out.
     */
    public AccountRecord getAccountRecord(boolean withDetails) {
        AccountRecord r = appRecord;
        if (withDetails || r.details == null) {
            return r;
        }
        return new AccountRecord(r.id, r.name, r.label, r.createdAt, r.type, r.startTime, r.endTime, r.code, r.enabled, r.active,
                r.note, r.lastUpdated, r.expiresAt, r.count, r.visible, r.locked, r.archived, r.title, r.pinned, r.version, r.tags,
                null, r.extra);
    }

    public void post(Runnable task) {
        runOrQueue(task);
    }

    /**
     * Asks the service for the app instance id; the answer (null when it can't be had) is set into
     * result, and threads waiting on result are woken.
     */
    public void fetchInto(AtomicReference<Object> result) {
        post(() -> {
            synchronized (result) {
                try {
                    BinderHandle service = binder;
                    if (service == null) {
                        getLogger().error.log("Failed to get app instance id");
                        return;
                    }
                    result.set(service.getAppInstanceId(getAccountRecord(false)));
                    afterServiceCall();
                } catch (RemoteException e) {
                    getLogger().error.logWithCause("Failed to get app instance id", e);
                } finally {
                    result.notifyAll();
                }
            }
        });
    }
}
