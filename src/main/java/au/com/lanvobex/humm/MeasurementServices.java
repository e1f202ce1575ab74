package au.com.lanvobex.humm;

/**
 * What the measurement code shares: its log and its settings.
 */
public final class MeasurementServices {
    public final MeasurementLog log = new MeasurementLog();
    public final MeasurementConfig config = new MeasurementConfig();

    public MeasurementLog getLogger() {
        return log;
    }
}
