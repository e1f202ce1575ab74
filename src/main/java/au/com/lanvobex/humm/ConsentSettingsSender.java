/*
 * Runnable that pushes an AccountRecord to the client's bound service through syncAppData, then
 * calls afterServiceCall. With no binder, or when the call throws RemoteException, it logs an
 * error and skips afterServiceCall.
 */
package au.com.lanvobex.humm;

import android.os.RemoteException;

public final class ConsentSettingsSender implements Runnable {
    public final AccountRecord consentSettings;
    public final AnalyticsHost client;

    public ConsentSettingsSender(AnalyticsHost client, AccountRecord consentSettings) {
        this.client = client;
        this.consentSettings = consentSettings;
    }

    @Override
    public final void run() {
        // The binder is read once into a local, so the null check and the call use the same
        // reference.
        BinderHandle service = this.client.binder;
        if (service == null) {
            this.client.getLogger().error.log("Failed to send consent settings to service");
            return;
        }
        try {
            service.syncAppData(this.consentSettings);
            this.client.afterServiceCall();
        } catch (RemoteException e) {
            this.client.getLogger().error.logWithCause("Failed to send consent settings to the service", e);
        }
    }
}
