package au.com.lanvobex.humm;

/**
 * Starts uploads: start schedules one (DelayedUploadTask, after delayMillis) on the worker; reset
 * drops a scheduled one.
 */
public final class UploadManager extends MeasurementComponent {
    public long delayMillis = 0L;
    public boolean started;
    private DelayedUploadTask pending;

    public UploadManager(Measurement owner) {
        super(owner);
    }

    public void start() {
        started = true;
        if (pending == null) {
            pending = new DelayedUploadTask(this, owner.core.worker, owner);
        }
        pending.schedule(delayMillis);
    }

    public void reset() {
        if (pending != null) {
            pending.cancel();
        }
    }
}
