/*
 * Runnable that asks the connected service binder to reset data for one AccountRecord, then lets
 * the host run its after-reset step.
 */
package au.com.lanvobex.humm;

import android.os.RemoteException;

public final class ServiceResetTask implements Runnable {

    public final AnalyticsHost service;
    public final AccountRecord request;

    public ServiceResetTask(AnalyticsHost host, AccountRecord record) {
        this.service = host;
        this.request = record;
    }

    @Override
    public final void run() {
        BinderHandle binder = this.service.binder;
        // With no binder the task logs and returns without calling afterReset.
        if (binder == null) {
            this.service.getLogger().errors.log("Failed to reset data on the service: not connected to service");
            return;
        }
        try {
            binder.resetData(this.request);
        } catch (RemoteException e) {
            this.service.getLogger().errors.logWithCause("Failed to reset data on the service: remote exception", e);
        }
        // Reached after a successful reset and after a logged RemoteException alike.
        this.service.afterReset();
    }
}
