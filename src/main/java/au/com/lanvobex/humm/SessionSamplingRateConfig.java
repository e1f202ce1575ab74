/*
 * Fixed keys for a Float config value about session sampling: its local key, a remote config class
 * name, and a session rate key.
 */
package au.com.lanvobex.humm;

public final class SessionSamplingRateConfig extends ConfigValue<Float> {
    public static SessionSamplingRateConfig INSTANCE;

    @Override
    public final String getKey() {
        return "sessions_sampling_percentage";
    }

    @Override
    public final String getRemoteConfigClassName() {
        return "com.google.firebase.perf.SessionSamplingRate";
    }

    @Override
    public final String getSessionRateKey() {
        return "fpr_vc_session_sampling_rate";
    }
}
