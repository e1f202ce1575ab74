/*
 * Supplies a new ApiConfig on each get() call. The ApiConfig is built over the SessionStore that
 * storageProvider yields at that moment. The four providers are held as given from the
 * constructor.
 */
package au.com.lanvobex.humm;

import java.util.concurrent.Executor;

import javax.inject.Provider;

/**
 * Builds the asset packs' install sessions over the file store.
 */
public final class SessionProvider implements Provider {
    public final Provider<SessionStore> storageProvider;
    public final Provider<DocumentStore> documentStoreProvider;
    public final Provider<HttpClient> clientProvider;
    public final Provider<Executor> executorProvider;

    public SessionProvider(Provider<SessionStore> storageProvider, Provider<DocumentStore> documentStoreProvider, Provider<HttpClient> clientProvider, Provider<Executor> executorProvider) {
        this.storageProvider = storageProvider;
        this.documentStoreProvider = documentStoreProvider;
        this.clientProvider = clientProvider;
        this.executorProvider = executorProvider;
    }

    @Override
    public final Object get() {
        // Each call makes a separate ApiConfig, so callers that need one shared instance must keep
        // the first result. The store is fetched here, not at construction, so a provider that
        // builds lazily is not touched until then.
        return new ApiConfig(storageProvider.get());
    }
}
