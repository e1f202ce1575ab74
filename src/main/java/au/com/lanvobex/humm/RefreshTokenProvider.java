/*
 * Supplies a RefreshTokenRepository on request. The five providers are passed in and kept as
 * fields, and get builds a new instance on each call.
 */
package au.com.lanvobex.humm;

import java.util.concurrent.Executor;

import javax.inject.Provider;

/**
 * Builds the step of ExtractorLooper that moves an extracted pack into place.
 */
public final class RefreshTokenProvider implements Provider {
    public final Provider<SessionStore> storageProvider;
    public final Provider<DocumentStore> documentStoreProvider;
    public final Provider<ApiConfig> sessionsProvider;
    public final Provider<Executor> executorProvider;
    public final Provider<HttpClient> clientProvider;

    /**
     * Only stores the providers; none of them is asked for a value here, so building this object
     * resolves nothing.
     */
    public RefreshTokenProvider(Provider<SessionStore> storageProvider, Provider<DocumentStore> documentStoreProvider, Provider<ApiConfig> sessionsProvider, Provider<Executor> executorProvider, Provider<HttpClient> clientProvider) {
        this.storageProvider = storageProvider;
        this.documentStoreProvider = documentStoreProvider;
        this.sessionsProvider = sessionsProvider;
        this.executorProvider = executorProvider;
        this.clientProvider = clientProvider;
    }

    @Override
    public final Object get() {
        // A new repository on every call, none cached, so a caller that needs one shared instance
        // must keep the first one it gets.
        return new RefreshTokenRepository();
    }
}
