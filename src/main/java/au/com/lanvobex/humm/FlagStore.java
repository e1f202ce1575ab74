package au.com.lanvobex.humm;

/**
 * Reads measurement settings for an app (the app's own value, else the value for every app, else
 * the key's default).
 */
public final class FlagStore {
    public final MeasurementConfig config;

    public FlagStore(MeasurementConfig config) {
        this.config = config;
    }

    public Object getValue(String appId, FlagKey<?> key) {
        return config.get(appId, key);
    }
}
