package au.com.lanvobex.humm;

import com.google.android.gms.common.util.Clock;

/**
 * The analytics side EventTracker works for: whether analytics is on, the worker it runs on, what
 * it keeps across launches, its clock and settings.
 */
public final class AnalyticsEngine {
    public final AnalyticsCore core;
    public final MeasurementConfig config;
    public final Clock clock;
    public final EngineStore store;
    public volatile boolean enabled;

    public AnalyticsEngine(AnalyticsCore core, MeasurementServices services) {
        this.core = core;
        this.config = services.config;
        this.clock = core.clock;
        this.store = new EngineStore(core.context);
    }

    public TaskHandler getExecutor() {
        return core.worker;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public EngineStore getStore() {
        return store;
    }
}
