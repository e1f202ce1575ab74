/*
 * Names the config namespace and key used to look up the Float trace sampling rate value.
 */
package au.com.lanvobex.humm;

public final class TraceSamplingRateConfig extends ConfigValue<Float> {

    public static TraceSamplingRateConfig instance;

    @Override
    public final String getConfigNamespace() {
        return "com.google.firebase.perf.TraceSamplingRate";
    }

    @Override
    public final String getConfigKey() {
        return "fpr_vc_trace_sampling_rate";
    }

}
