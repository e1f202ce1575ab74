package au.com.lanvobex.humm;

public final class AccountFactory implements uh1 {
    public final uh1<ApiConfig> apiProvider;

    public final uh1<SessionStore> storeProvider;

    public final uh1<ChunkStreamOpener> settingsProvider;

    public AccountFactory(
            uh1<ApiConfig> apiProvider,
            uh1<SessionStore> storeProvider,
            uh1<ChunkStreamOpener> settingsProvider) {
        this.apiProvider = apiProvider;
        this.storeProvider = storeProvider;
        this.settingsProvider = settingsProvider;
    }

    @Override
    public final Object a() {
        return new SessionData(
                apiProvider.a(), storeProvider.a(), settingsProvider.a());
    }
}
