/*
 * Reads the device's ANDROID_ID from secure settings through the context's content resolver each
 * time get is called, fetching the context from its provider on every call too.
 */
package au.com.lanvobex.humm;

import android.content.Context;
import android.provider.Settings;

import javax.inject.Provider;

/**
 * The device's id (Settings.Secure.ANDROID_ID) for the asset-pack wiring.
 */
public final class DeviceIdProvider implements Provider {
    public final Provider<Context> contextProvider;

    public DeviceIdProvider(Provider<Context> contextProvider) {
        this.contextProvider = contextProvider;
    }

    @Override
    public final Object get() {
        return Settings.Secure.getString(contextProvider.get().getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
