/*
 * Supplies the three lookup names of one Long setting, which the key strings call the foreground
 * session memory capture frequency in milliseconds: a local key, a Firebase name and a remote
 * config key.
 */
package au.com.lanvobex.humm;

public final class SessionMemoryCaptureConfig extends ConfigValue<Long> {
    /**
     * Starts null; nothing in this class assigns it.
     */
    public static SessionMemoryCaptureConfig instance;

    public final String getKey() {
        return "sessions_memory_capture_frequency_fg_ms";
    }

    public final String getFirebaseName() {
        return "com.google.firebase.perf.SessionsMemoryCaptureFrequencyForegroundMs";
    }

    public final String getRemoteKey() {
        return "fpr_session_gauge_memory_capture_frequency_fg_ms";
    }
}
