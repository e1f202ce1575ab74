package au.com.lanvobex.humm;

/**
 * A Measurement component. Keeps the retry state of failed uploads.
 */
public final class RetryComponent extends MeasurementComponent {
    public RetryComponent(Measurement owner) {
        super(owner);
    }
}
