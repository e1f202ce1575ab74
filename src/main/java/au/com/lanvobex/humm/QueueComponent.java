package au.com.lanvobex.humm;

/**
 * A Measurement component. Keeps the queue of hits waiting for upload.
 */
public final class QueueComponent extends MeasurementComponent {
    public QueueComponent(Measurement owner) {
        super(owner);
    }
}
