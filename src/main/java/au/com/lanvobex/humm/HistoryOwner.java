package au.com.lanvobex.humm;

/**
 * What an EventHistory belongs to: the measurement services whose settings it reads.
 */
public final class HistoryOwner {
    public final MeasurementServices service;

    public HistoryOwner(MeasurementServices service) {
        this.service = service;
    }
}
