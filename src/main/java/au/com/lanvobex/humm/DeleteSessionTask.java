/*
 * Deletes the stored files of one session, found by id, but only once the session is in a terminal
 * state; otherwise it throws ErrorCodeException carrying the id. get() returns null whenever it
 * does not throw.
 */
package au.com.lanvobex.humm;

public final class DeleteSessionTask implements Provider2 {
    public final ApiConfig store;
    public final int sessionId;

    public DeleteSessionTask(ApiConfig store, int sessionId) {
        this.store = store;
        this.sessionId = sessionId;
    }

    @Override
    public final Object get() {
        SessionRecord session = this.store.getSession(this.sessionId);
        if (!MiscUtils.isTerminalState(session.data.state)) {
            String format = String.format("Could not safely delete session %d because it is not in a terminal state.", Integer.valueOf(this.sessionId));
            throw new ErrorCodeException(format, this.sessionId);
        }
        // The session file is addressed by id, file index and creation time, and is removed only
        // if it exists.
        if (this.store.fileStore.sessionFile(session.data.id, session.fileIndex, session.data.createdAt).exists()) {
            SessionStore sessionStore = this.store.fileStore;
            SessionStore.deleteFile(sessionStore.sessionFile(session.data.id, session.fileIndex, session.data.createdAt));
        }
        int state = session.data.state;
        // Sessions in state 5 or 6 also have the file from fileFor(id) removed, again only if
        // present.
        if (state == 5 || state == 6) {
            SessionStore sessionStore = this.store.fileStore;
            if (sessionStore.fileFor(session.data.id).exists()) {
                SessionStore.deleteFile(sessionStore.fileFor(session.data.id));
            }
        }
        return null;
    }
}
