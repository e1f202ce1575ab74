package au.com.lanvobex.humm;

import java.util.List;

/**
 * One Firebase Performance session: its id and the recording modes it was sampled with.
 */
public final class SessionEntry {
    public final String sessionId;
    public final List<SessionMode> modes;

    public SessionEntry(String sessionId, List<SessionMode> modes) {
        this.sessionId = sessionId;
        this.modes = modes;
    }

    public int getModeCount() {
        return modes.size();
    }

    public SessionMode getMode() {
        return modes.get(0);
    }
}
