/*
 * Supplies one of two services per get call: the object from the local provider when it yields
 * non-null, otherwise the Play client (CookieStore2).
 */
package au.com.lanvobex.humm;

import android.content.Context;

import javax.inject.Provider;

/**
 * The asset-pack service: the local testing one when there is one, else Play's (CookieStore2).
 */
public final class CookieProvider implements Provider {
    public final Provider<Context> contextProvider;
    public final Provider<CookieStore2> playServiceProvider;
    public final Provider<DocumentStore> localServiceProvider;

    public CookieProvider(Provider<Context> contextProvider, Provider<CookieStore2> playServiceProvider, Provider<DocumentStore> localServiceProvider) {
        this.contextProvider = contextProvider;
        this.playServiceProvider = playServiceProvider;
        this.localServiceProvider = localServiceProvider;
    }

    @Override
    public final Object get() {
        Object local = localServiceProvider.get();
        // The Play provider is asked only when the local provider yields null, and the choice is
        // made again on every call.
        return local != null ? local : playServiceProvider.get();
    }
}
