package au.com.lanvobex.humm;

/**
 * The step of ExtractorLooper that reports a session's progress: the sessions, the file store and
 * the chunk opener.
 */
public final class SessionData {
    public final ApiConfig sessions;
    public final SessionStore store;
    public final ChunkStreamOpener opener;

    public SessionData(ApiConfig sessions, SessionStore store, ChunkStreamOpener opener) {
        this.sessions = sessions;
        this.store = store;
        this.opener = opener;
    }
}
