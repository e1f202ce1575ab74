/*
 * Provider that builds a new token store on each get.
 */
package au.com.lanvobex.humm;

import android.content.Context;

import javax.inject.Provider;

/**
 * Builds the asset-pack wiring's token store.
 */
public final class AuthTokenStore_Factory implements Provider {
    public final Provider<Context> contextProvider;

    public AuthTokenStore_Factory(Provider<Context> contextProvider) {
        this.contextProvider = contextProvider;
    }

    @Override
    public final Object get() {
        // Each call returns a new store, so callers don't share one unless the wiring keeps it.
        return new AuthTokenStore();
    }
}
