package au.com.lanvobex.humm;

import android.content.SharedPreferences;

/**
 * When the pending deep-link session was stamped (milliseconds), stored under a key of the
 * measurement preferences; 0 while none is stored.
 */
public final class SessionStamp {
    public final SharedPreferences prefs;
    public final String key;

    public SessionStamp(SharedPreferences prefs, String key) {
        this.prefs = prefs;
        this.key = key;
    }

    public long get() {
        return prefs.getLong(key, 0L);
    }

    public void set(long millis) {
        prefs.edit().putLong(key, millis).apply();
    }
}
