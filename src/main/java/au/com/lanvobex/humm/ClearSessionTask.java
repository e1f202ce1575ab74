package au.com.lanvobex.humm;

/**
 * Marks a session failed (AssetPackStatus 5) after an extraction error, so that
 * DeleteSessionTask may then remove its files. Returns null.
 */
public final class ClearSessionTask implements Provider2<Object> {
    public final ApiConfig store;
    public final int sessionId;

    public ClearSessionTask(ApiConfig store, int sessionId) {
        this.store = store;
        this.sessionId = sessionId;
    }

    @Override
    public final Object get() {
        store.getSession(sessionId).data.state = 5;
        return null;
    }
}
