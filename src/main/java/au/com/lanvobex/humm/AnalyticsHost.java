package au.com.lanvobex.humm;

import android.content.ComponentName;
import android.os.RemoteException;
import android.os.SystemClock;

import java.util.ArrayList;
import java.util.List;

/**
 * The app side of the measurement service: binder is the connected service (null while not
 * connected). Calls to the service are made on the worker thread (scheduler); work asked for while
 * not connected waits in pendingTasks and runs once the service connects. Remote failures are
 * logged, never thrown.
 */
public class AnalyticsHost {
    public final TaskHandler scheduler;
    public final MeasurementLog log;
    public volatile BinderHandle binder;
    public final List<Runnable> pendingTasks = new ArrayList<>();
    public final List<EventParams> pendingEvents = new ArrayList<>();
    public long lastActivity;

    public AnalyticsHost(TaskHandler scheduler, MeasurementLog log) {
        this.scheduler = scheduler;
        this.log = log;
    }

    /**
     * The service disconnected: the binder is dropped, so later calls wait for a new connection.
     */
    public static void handleComponent(AnalyticsHost host, ComponentName componentName) {
        host.checkThread();
        if (host.binder != null) {
            host.binder = null;
            host.getLogger().verbose.log("Disconnected from device MeasurementService", componentName);
        }
    }

    public MeasurementLog getLogger() {
        return log;
    }

    public MeasurementLog logger() {
        return log;
    }

    public MeasurementLog getLogHolder() {
        return log;
    }

    public TaskHandler getScheduler() {
        return scheduler;
    }

    public boolean isConnected() {
        return binder != null;
    }

    /** Throws unless called on the worker thread. */
    public void checkThread() {
        if (!scheduler.isWorkerThread()) {
            throw new IllegalStateException("Call expected from worker thread");
        }
    }

    public void assertOnWorkerThread() {
        checkThread();
    }

    /** Runs the task now when connected, otherwise keeps it until the service connects. */
    public void runOrQueue(Runnable task) {
        checkThread();
        if (isConnected()) {
            task.run();
        } else {
            synchronized (pendingTasks) {
                pendingTasks.add(task);
            }
        }
    }

    /** Runs, in order, every task kept while the service was not connected. */
    public void runPendingTasks() {
        checkThread();
        List<Runnable> tasks;
        synchronized (pendingTasks) {
            tasks = new ArrayList<>(pendingTasks);
            pendingTasks.clear();
        }
        getLogger().verbose.log("Processing queued up service tasks", tasks.size());
        for (Runnable task : tasks) {
            try {
                task.run();
            } catch (RuntimeException e) {
                getLogger().error.logWithCause("Task exception while flushing queue", e);
            }
        }
    }

    public void resetIdleTimer() {
        lastActivity = SystemClock.elapsedRealtime();
    }

    public void onConnected() {
        resetIdleTimer();
    }

    public void afterServiceCall() {
        resetIdleTimer();
    }

    public void afterReset() {
        resetIdleTimer();
    }

    public void finishLaunch() {
        resetIdleTimer();
    }

    /** Runs the work posted to the worker that has not run yet. */
    public void flush() {
        scheduler.flush();
    }

    /**
     * After an app launch was sent: sends the events kept for the service, then the given one (if
     * any), each with the launch record.
     */
    public void onLaunched(BinderHandle service, EventParams event, AccountRecord record) {
        List<EventParams> events;
        synchronized (pendingEvents) {
            events = new ArrayList<>(pendingEvents);
            pendingEvents.clear();
        }
        if (event != null) {
            events.add(event);
        }
        for (EventParams item : events) {
            try {
                service.logEvent(item, record);
            } catch (RemoteException e) {
                getLogger().error.logWithCause("Failed to send event to the service", e);
            }
        }
    }

    /** Sends a conditional user property (null clears it). */
    public void sendConditionalProperty(BinderHandle service, ResultParcel property, AccountRecord record) {
        try {
            service.sendResult(property, record);
        } catch (RemoteException e) {
            getLogger().error.logWithCause("Failed to send conditional user property to the service", e);
        }
    }

    /** Sends a user property (null clears it). */
    public void sendUserProperty(BinderHandle service, UserAttributeParcel attribute, AccountRecord record) {
        try {
            service.setUserProperty(attribute, record);
        } catch (RemoteException e) {
            getLogger().error.logWithCause("Failed to send user property to the service", e);
        }
    }
}
