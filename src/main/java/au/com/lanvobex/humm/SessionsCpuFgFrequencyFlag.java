/*
 * Long configuration value that names the three keys for one setting: the remote-config flag, the
 * metadata key and the device-cache key.
 */
package au.com.lanvobex.humm;

public final class SessionsCpuFgFrequencyFlag extends ConfigValue<Long> {
    public static SessionsCpuFgFrequencyFlag instance;

    @Override
    public final String getRemoteConfigFlag() {
        return "sessions_cpu_capture_frequency_fg_ms";
    }

    @Override
    public final String getMetadataFlag() {
        return "com.google.firebase.perf.SessionsCpuCaptureFrequencyForegroundMs";
    }

    @Override
    public final String getDeviceCacheFlag() {
        return "fpr_session_gauge_cpu_capture_frequency_fg_ms";
    }
}
