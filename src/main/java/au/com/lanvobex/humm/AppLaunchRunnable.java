/*
 * Sends a launch record to a bound service through the host's binder handle, then flushes the
 * host's scheduler and notifies the host that the launch finished. With no binder bound, the
 * record is dropped with a warning. A RemoteException thrown inside the try block is logged and
 * not rethrown.
 */
package au.com.lanvobex.humm;

import android.os.RemoteException;

/**
 * Internal task for sending app launch event.
 */
public final class AppLaunchRunnable implements Runnable {
    public final AnalyticsHost target;
    public final AccountRecord launchData;

    public AppLaunchRunnable(AnalyticsHost target, AccountRecord appLaunchRecord) {
        this.target = target;
        launchData = appLaunchRecord;
    }

    public final void run() {
        // The binder is read once into a local, so the null check and every call below use the
        // same handle.
        BinderHandle serviceProxy = target.binder;
        if (serviceProxy == null) {
            target.getLogger().warnings.warn("Discarding data. Failed to send app launch");
            return;
        }
        try {
            // The flush and both host callbacks run only after onAppLaunch returns without
            // throwing.
            serviceProxy.onAppLaunch(launchData);
            target.getScheduler().flush();
            target.onLaunched(serviceProxy, null, launchData);
            target.finishLaunch();
        } catch (RemoteException e) {
            target.getLogger().warnings.warnWithException("Failed to send app launch to the service", e);
        }
    }
}
