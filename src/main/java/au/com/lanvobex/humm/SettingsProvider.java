package au.com.lanvobex.humm;

import javax.inject.Provider;

import dagger.internal.DoubleCheck;

/**
 * Builds the chunk opener over the asset-pack service, which is made on first use.
 */
public final class SettingsProvider implements Provider {
    public final Provider<DocumentStore> documentStoreProvider;

    public SettingsProvider(Provider<DocumentStore> documentStoreProvider) {
        this.documentStoreProvider = documentStoreProvider;
    }

    @Override
    public final Object get() {
        return new ChunkStreamOpener(DoubleCheck.lazy(documentStoreProvider));
    }
}
