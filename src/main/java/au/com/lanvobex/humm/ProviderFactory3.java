/*
 * Builds a new AccountSession on each get() call. The session store and the settings are fetched
 * right away, while the document store is wrapped so that it is fetched only when first used.
 */
package au.com.lanvobex.humm;

import dagger.Lazy;
import dagger.internal.DoubleCheck;
import javax.inject.Provider;

public final class ProviderFactory3 implements Provider {
    public final Provider<SessionStore> sessionStoreProvider;
    public final Provider<DocumentStore> documentStoreProvider;
    public final Provider<Settings2> settingsProvider;

    public ProviderFactory3(Provider<SessionStore> sessionStoreProvider, Provider<DocumentStore> documentStoreProvider, Provider<Settings2> settingsProvider) {
        this.sessionStoreProvider = sessionStoreProvider;
        this.documentStoreProvider = documentStoreProvider;
        this.settingsProvider = settingsProvider;
    }

    @Override
    public final Object get() {
        Object sessionStore = this.sessionStoreProvider.get();
        // DoubleCheck.lazy resolves the provider at most once for each Lazy. Because every get()
        // makes a new Lazy, each AccountSession resolves its own document store.
        Lazy documentStore = DoubleCheck.lazy(this.documentStoreProvider);
        Settings2 settings = this.settingsProvider.get();
        return new AccountSession((SessionStore) sessionStore, documentStore, settings);
    }
}
