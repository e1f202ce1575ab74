package au.com.lanvobex.humm;

import java.util.HashMap;
import java.util.Map;

/**
 * Measurement settings: the value set for a key (for one app, or for every app when the app id is
 * null), else the key's default.
 */
public final class MeasurementConfig {
    private final Map<String, Object> values = new HashMap<>();

    private static String slot(String appId, FlagKey<?> key) {
        return (appId == null ? "" : appId) + "|" + key.name;
    }

    public synchronized void set(String appId, FlagKey<?> key, Object value) {
        values.put(slot(appId, key), value);
    }

    public synchronized Object get(String appId, FlagKey<?> key) {
        if (appId != null && values.containsKey(slot(appId, key))) {
            return values.get(slot(appId, key));
        }
        if (values.containsKey(slot(null, key))) {
            return values.get(slot(null, key));
        }
        return key.defaultValue;
    }

    public boolean isEnabledForApp(String appId, FlagKey<?> key) {
        return Boolean.TRUE.equals(get(appId, key));
    }

    public boolean isEnabled(FlagKey<?> key) {
        return isEnabledForApp(null, key);
    }

    public long getLong(String appId, FlagKey<?> key) {
        Object value = get(appId, key);
        return value instanceof Number ? ((Number) value).longValue() : 0L;
    }

    /** Whether the measurement log ("FA") writes debug output. */
    public boolean isLoggingEnabled() {
        return android.util.Log.isLoggable("FA", android.util.Log.DEBUG);
    }
}
