package au.com.lanvobex.humm;

import dagger.Lazy;

/**
 * The step of ExtractorLooper that writes a pack's chunks: the file store, the service the chunks
 * come from (made on first use) and the settings.
 */
public final class AccountSession {
    public final SessionStore store;
    public final Lazy<DocumentStore> documentStore;
    public final Settings2 settings;

    public AccountSession(SessionStore store, Lazy<DocumentStore> documentStore, Settings2 settings) {
        this.store = store;
        this.documentStore = documentStore;
        this.settings = settings;
    }
}
