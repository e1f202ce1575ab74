/*
 * Long-valued ConfigValue that reports a Firebase Performance trace class name and the flag key
 * fpr_rl_trace_event_count_bg.
 */
package au.com.lanvobex.humm;

public final class TraceEventCountBackgroundFlag extends ConfigValue<Long> {
    public static TraceEventCountBackgroundFlag instance;

    @Override
    public final String getTraceClass() {
        return "com.google.firebase.perf.TraceEventCountBackground";
    }

    @Override
    public final String getFlagKey() {
        return "fpr_rl_trace_event_count_bg";
    }
}
