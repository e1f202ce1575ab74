package au.com.lanvobex.humm;

/**
 * A Measurement component. Keeps the upload state.
 */
public final class UploadComponent extends MeasurementComponent {
    public UploadComponent(Measurement owner) {
        super(owner);
    }
}
