package au.com.lanvobex.humm;

import com.google.android.gms.common.util.Clock;
import com.google.android.gms.common.util.DefaultClock;

/**
 * What the measurement code shares: its log, its settings (config, also named featureFlags) and its
 * clock.
 */
public final class MeasurementServices {
    public final MeasurementLog log = new MeasurementLog();
    public final MeasurementConfig config = new MeasurementConfig();
    public final MeasurementConfig featureFlags = config;
    public final Clock clock = DefaultClock.getInstance();

    public MeasurementLog getLogger() {
        return log;
    }
}
