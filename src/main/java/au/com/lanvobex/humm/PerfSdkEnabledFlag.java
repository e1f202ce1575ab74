/*
 * Boolean config value that names the metadata key and the remote key it is read from.
 */
package au.com.lanvobex.humm;

public final class PerfSdkEnabledFlag extends ConfigValue<Boolean> {
    public static PerfSdkEnabledFlag instance;

    public final String getMetadataKey() {
        return "com.google.firebase.perf.SdkEnabled";
    }

    public final String getRemoteKey() {
        return "fpr_enabled";
    }
}
