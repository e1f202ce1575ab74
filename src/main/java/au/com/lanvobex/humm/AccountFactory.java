/*
 * Builds a SessionData from the ApiConfig, SessionStore and ChunkStreamOpener that its three
 * providers return, calling each provider anew on every get(); AppComponent2 wraps this factory in
 * DoubleCheck, so the component shares one SessionData.
 */
package au.com.lanvobex.humm;

import javax.inject.Provider;

public final class AccountFactory implements Provider {
    public final Provider<ApiConfig> apiProvider;

    public final Provider<SessionStore> storeProvider;

    public final Provider<ChunkStreamOpener> settingsProvider;

    public AccountFactory(
            Provider<ApiConfig> apiProvider,
            Provider<SessionStore> storeProvider,
            Provider<ChunkStreamOpener> settingsProvider) {
        this.apiProvider = apiProvider;
        this.storeProvider = storeProvider;
        this.settingsProvider = settingsProvider;
    }

    @Override
    public final Object get() {
        return new SessionData(
                apiProvider.get(), storeProvider.get(), settingsProvider.get());
    }
}
