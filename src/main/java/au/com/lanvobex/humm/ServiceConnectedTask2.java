package au.com.lanvobex.humm;

import java.util.Objects;

public final class ServiceConnectedTask2 implements Runnable {

    @Override
    public final void run() {
        // Locks the connector, so the connecting flag and the service setup change together.
        synchronized (this.owner) {

            this.owner.connecting = false;

            // If the host is already connected, this binder is ignored.
            if (!this.owner.host.isConnected()) {

                this.owner.host.getLogger().verbose.log("Connected to remote service");

                AnalyticsHost measurement = this.owner.host;

                BinderHandle iInterface = this.service;

                // Must run on the worker thread; the service is set before pending tasks run.
                measurement.assertOnWorkerThread();
                Objects.requireNonNull(iInterface, "null reference");
                measurement.binder = iInterface;
                measurement.resetIdleTimer();
                measurement.runPendingTasks();

            }
        }
    }

    public ServiceConnectedTask2(ServiceConnector serviceConnection, BinderHandle iInterface) {
        this.owner = serviceConnection;
        this.service = iInterface;
    }

    public final ServiceConnector owner;
    public final BinderHandle service;
}
