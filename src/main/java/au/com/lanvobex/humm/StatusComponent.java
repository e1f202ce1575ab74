package au.com.lanvobex.humm;

/**
 * A Measurement component. Keeps the upload status.
 */
public final class StatusComponent extends MeasurementComponent {
    public StatusComponent(Measurement owner) {
        super(owner);
    }
}
