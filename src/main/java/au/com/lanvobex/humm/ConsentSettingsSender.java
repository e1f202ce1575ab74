package au.com.lanvobex.humm;

import android.os.RemoteException;

public final class ConsentSettingsSender implements Runnable {
    public final b81 consentSettings;
    public final v51 client;

    public ConsentSettingsSender(v51 client, b81 consentSettings) {
        this.client = client;
        this.consentSettings = consentSettings;
    }

    @Override
    public final void run() {
        q11 service = this.client.d;
        // With no bound service the settings are logged as failed and dropped; nothing here
        // retries.
        if (service == null) {
            this.client.i().f.a("Failed to send consent settings to service");
            return;
        }
        try {
            service.s(this.consentSettings);
            // Reached only when the send returned without a RemoteException.
            this.client.G();
        } catch (RemoteException e) {
            this.client.i().f.b("Failed to send consent settings to the service", e);
        }
    }
}
