/*
 * Finishes a service connection while holding the connector's lock. It clears the connecting flag
 * and, if the host is not already connected, installs the new binder. It then resets the idle
 * timer and runs the tasks queued while waiting.
 */
package au.com.lanvobex.humm;

import java.util.Objects;

public final class ServiceConnectedTask2 implements Runnable {

    @Override
    public final void run() {
        synchronized (this.owner) {

            this.owner.connecting = false;

            // An already connected host keeps its binder and ignores the new one.
            if (!this.owner.host.isConnected()) {

                this.owner.host.getLogger().verbose.log("Connected to remote service");

                AnalyticsHost measurement = this.owner.host;

                BinderHandle binder = this.service;

                measurement.assertOnWorkerThread();
                // A null binder throws here, before the host is changed.
                Objects.requireNonNull(binder, "null reference");
                measurement.binder = binder;
                measurement.resetIdleTimer();
                measurement.runPendingTasks();

            }
        }
    }

    public ServiceConnectedTask2(ServiceConnector serviceConnection, BinderHandle binder) {
        this.owner = serviceConnection;
        this.service = binder;
    }

    public final ServiceConnector owner;
    public final BinderHandle service;
}
