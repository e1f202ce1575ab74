package au.com.lanvobex.humm;

import java.util.HashMap;
import java.util.Map;

/**
 * The asset packs' install sessions over their files (fileStore): each session's record by id.
 * Work on the sessions (the Provider2 tasks given to execute) runs one task at a time.
 */
public final class ApiConfig {
    public final SessionStore fileStore;
    public final Map<Integer, SessionRecord> sessions = new HashMap<>();

    public ApiConfig(SessionStore fileStore) {
        this.fileStore = fileStore;
    }

    public final synchronized <T> T execute(Provider2<T> task) {
        return task.get();
    }

    /** The record of a session; an unknown id throws ErrorCodeException carrying it. */
    public final SessionRecord getSession(int sessionId) {
        SessionRecord session = sessions.get(sessionId);
        if (session == null) {
            throw new ErrorCodeException(String.format("Could not find session %d while trying to get it", sessionId), sessionId);
        }
        return session;
    }
}
