/*
 * Supplies the fallback, performance-config and remote-config key strings for a Long configuration
 * value.
 */
package au.com.lanvobex.humm;

public final class SessionsMaxLengthConfig extends ConfigValue<Long> {
    public static SessionsMaxLengthConfig INSTANCE;

    @Override
    public final String getFallbackKey() {
        return "fpr_session_max_duration_min";
    }

    @Override
    public final String getPerfConfigKey() {
        return "com.google.firebase.perf.SessionsMaxDurationMinutes";
    }

    @Override
    public final String getRemoteConfigKey() {
        return "sessions_max_length_minutes";
    }
}
