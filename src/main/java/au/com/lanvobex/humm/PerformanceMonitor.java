/*
 * Holds sampling state for one instance: a random bucket id drawn once in [0, 1), and two event
 * samplers named Trace and Network. The two samplers share one time source and the PerfConfig
 * instance. A logging flag is read from the context.
 */
package au.com.lanvobex.humm;

import android.content.Context;

import androidx.annotation.NonNull;

import java.util.List;
import java.util.Random;

public final class PerformanceMonitor {

    public boolean loggingEnabled = false;

    public EventSampler traceSampler = null;

    public EventSampler networkSampler = null;

    public final float samplingBucketId;

    public final PerfConfig config;

    public PerformanceMonitor(@NonNull Context context) {
        TimeSource timeSource = new TimeSource();
        float nextFloat = new Random().nextFloat();
        PerfConfig perfConfig = PerfConfig.getInstance();
        if (!(0.0f <= nextFloat && nextFloat < 1.0f)) {
            throw new IllegalArgumentException("Sampling bucket ID should be in range [0.0f, 1.0f).");
        }
        this.samplingBucketId = nextFloat;
        this.config = perfConfig;
        this.traceSampler = new EventSampler(timeSource, this.config, "Trace", this.loggingEnabled);
        this.networkSampler = new EventSampler(timeSource, this.config, "Network", this.loggingEnabled);
        this.loggingEnabled = PerfLogcatCheck.isLogcatEnabled(context);
    }

    public static boolean hasGaugesAndSystemEvents(List<SessionEntry> list) {
        // An empty list returns false before get(0) is reached. Otherwise the first entry needs at
        // least one mode, and that mode must be GAUGES_AND_SYSTEM_EVENTS; later entries are never
        // looked at.
        return list.size() > 0 && list.get(0).getModeCount() > 0 && list.get(0).getMode() == SessionMode.GAUGES_AND_SYSTEM_EVENTS;
    }
}
