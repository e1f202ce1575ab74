/*
 * Hands out a new AccountRepository on every get call, so callers never share an instance through
 * this provider. The constructor only stores the providers of the session store, document store,
 * account store and HTTP client.
 */
package au.com.lanvobex.humm;

import javax.inject.Provider;

/**
 * Builds the source of pack chunks that ExtractorLooper extracts from.
 */
public final class AccountProvider implements Provider {
    public final Provider<SessionStore> storageProvider;
    public final Provider<DocumentStore> documentStoreProvider;
    public final Provider<AccountStore> listenersProvider;
    public final Provider<HttpClient> clientProvider;

    public AccountProvider(Provider<SessionStore> storageProvider, Provider<DocumentStore> documentStoreProvider, Provider<AccountStore> listenersProvider, Provider<HttpClient> clientProvider) {
        this.storageProvider = storageProvider;
        this.documentStoreProvider = documentStoreProvider;
        this.listenersProvider = listenersProvider;
        this.clientProvider = clientProvider;
    }

    @Override
    public final Object get() {
        // Nothing is cached, so each call builds a separate instance.
        return new AccountRepository();
    }
}
