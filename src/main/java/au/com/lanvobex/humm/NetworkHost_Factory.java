/*
 * A javax.inject Provider that stores six injected providers (device id, account store, HTTP
 * client, context, API config and executor) as public fields. Its get returns null, so a caller
 * asking it for a service gets none.
 */
package au.com.lanvobex.humm;

import android.content.Context;

import java.util.concurrent.Executor;

import javax.inject.Provider;

/**
 * The asset-pack service to use instead of Play's when packs are tested locally: none here (null),
 * so CookieProvider keeps Play's.
 */
public final class NetworkHost_Factory implements Provider {
    /**
     * The providers are stored as given and not called here, so building the factory creates
     * nothing.
     */
    public final Provider<String> deviceIdProvider;
    public final Provider<AccountStore> listenersProvider;
    public final Provider<HttpClient> clientProvider;
    public final Provider<Context> contextProvider;
    public final Provider<ApiConfigHolder> configProvider;
    public final Provider<Executor> executorProvider;

    public NetworkHost_Factory(Provider<String> deviceIdProvider, Provider<AccountStore> listenersProvider, Provider<HttpClient> clientProvider, Provider<Context> contextProvider, Provider<ApiConfigHolder> configProvider, Provider<Executor> executorProvider) {
        this.deviceIdProvider = deviceIdProvider;
        this.listenersProvider = listenersProvider;
        this.clientProvider = clientProvider;
        this.contextProvider = contextProvider;
        this.configProvider = configProvider;
        this.executorProvider = executorProvider;
    }

    @Override
    public final Object get() {
        // Because of the raw Provider type the result is typed as Object.
        return null;
    }
}
