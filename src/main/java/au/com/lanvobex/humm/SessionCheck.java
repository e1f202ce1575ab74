package au.com.lanvobex.humm;

import android.os.Bundle;

/**
 * Takes a pack state update (the "session_id" and "status" of the bundle) into the session it
 * names: true when that session is known and its state changed.
 */
public final class SessionCheck implements Provider2<Boolean> {
    public final ApiConfig store;
    public final Bundle extras;

    public SessionCheck(ApiConfig store, Bundle extras) {
        this.store = store;
        this.extras = extras;
    }

    @Override
    public final Boolean get() {
        SessionRecord session = store.sessions.get(extras.getInt("session_id"));
        if (session == null || MiscUtils.isBlockedTransition(session.data.state, extras.getInt("status"))) {
            return false;
        }
        int state = extras.getInt("status");
        boolean changed = session.data.state != state;
        session.data.state = state;
        return changed;
    }
}
