package au.com.lanvobex.humm;

import android.content.SharedPreferences;

/**
 * One stored boolean under a key of the measurement preferences; false while none is stored.
 */
public final class StoredFlag {
    public final SharedPreferences prefs;
    public final String key;

    public StoredFlag(SharedPreferences prefs, String key) {
        this.prefs = prefs;
        this.key = key;
    }

    public boolean get() {
        return prefs.getBoolean(key, false);
    }

    public void set(boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }
}
