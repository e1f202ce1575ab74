package au.com.lanvobex.humm;

/**
 * One Firebase Performance setting of type T. Each subclass names where the setting is read from
 * (its device-cache key, its manifest metadata key, its remote config key...) by overriding the
 * getters it has; a getter a setting does not override gives null.
 */
public abstract class ConfigValue<T> {

    public String getKey() {
        return null;
    }

    public String getConfigKey() {
        return null;
    }

    public String getConfigNamespace() {
        return null;
    }

    public String getDeviceCacheFlag() {
        return null;
    }

    public String getEnabledMethod() {
        return null;
    }

    public String getFallbackKey() {
        return null;
    }

    public String getFlagKey() {
        return null;
    }

    public String getFlagName() {
        return null;
    }

    public String getMetadataFlag() {
        return null;
    }

    public String getPerfConfigKey() {
        return null;
    }

    public String getRemoteConfigClassName() {
        return null;
    }

    public String getRemoteConfigFlag() {
        return null;
    }

    public String getRemoteConfigKey() {
        return null;
    }

    public String getSessionRateKey() {
        return null;
    }

    public String getTraceClass() {
        return null;
    }
}
