/*
 * Dagger-style provider that builds a new AssetPackManager on every get() from eight injected
 * providers. The constructor only stores the providers and calls none of them, so nothing is
 * created until get(). Six dependencies are resolved at that moment. The document store and
 * executor are wrapped with DoubleCheck.lazy, so each is fetched only when the manager first uses
 * it, and that one instance is then reused by the Lazy.
 */
package au.com.lanvobex.humm;

import java.util.concurrent.Executor;

import javax.inject.Provider;

import dagger.internal.DoubleCheck;

public final class ModuleFactory
        implements Provider {
    public final Provider<SessionStore> sessionStoreProvider;
    public final Provider<DocumentStore> documentStoreProvider;
    public final Provider<AccountStore> accountStoreProvider;
    public final Provider<AuthTokenStore> authTokenStoreProvider;
    public final Provider<ApiConfig> apiConfigProvider;
    public final Provider<HttpClient> httpClientProvider;
    public final Provider<Analytics> analyticsProvider;
    public final Provider<Executor> executorProvider;

    public ModuleFactory(
            Provider<SessionStore> sessionStoreProvider,
            Provider<DocumentStore> documentStoreProvider,
            Provider<AccountStore> accountStoreProvider,
            Provider<AuthTokenStore> authTokenStoreProvider,
            Provider<ApiConfig> apiConfigProvider,
            Provider<HttpClient> httpClientProvider,
            Provider<Analytics> analyticsProvider,
            Provider<Executor> executorProvider) {
        this.sessionStoreProvider = sessionStoreProvider;
        this.documentStoreProvider = documentStoreProvider;
        this.accountStoreProvider = accountStoreProvider;
        this.authTokenStoreProvider = authTokenStoreProvider;
        this.apiConfigProvider = apiConfigProvider;
        this.httpClientProvider = httpClientProvider;
        this.analyticsProvider = analyticsProvider;
        this.executorProvider = executorProvider;
    }

    @Override
    public final Object get() {
        // Argument order must match the AssetPackManager constructor. Each call yields a separate
        // manager; no instance is cached here.
        return new AssetPackManager(
                sessionStoreProvider.get(),
                DoubleCheck.lazy(documentStoreProvider),
                accountStoreProvider.get(),
                authTokenStoreProvider.get(),
                apiConfigProvider.get(),
                httpClientProvider.get(),
                analyticsProvider.get(),
                DoubleCheck.lazy(executorProvider)
        );
    }
}
