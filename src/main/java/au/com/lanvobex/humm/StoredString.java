package au.com.lanvobex.humm;

import android.content.SharedPreferences;

/**
 * One stored string under a key of the measurement preferences; null while none is stored.
 */
public final class StoredString {
    public final SharedPreferences prefs;
    public final String key;

    public StoredString(SharedPreferences prefs, String key) {
        this.prefs = prefs;
        this.key = key;
    }

    public String get() {
        return prefs.getString(key, null);
    }

    public void set(String value) {
        prefs.edit().putString(key, value).apply();
    }
}
