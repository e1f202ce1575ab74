package au.com.lanvobex.humm;

/**
 * Hands measurement work to the worker; needs no initialization.
 */
public final class DispatchComponent {
    public final Measurement owner;

    public DispatchComponent(Measurement owner) {
        this.owner = owner;
    }

    public void dispatch(Runnable task) {
        owner.core.worker.post(new QueuedRunnable(owner, task));
    }
}
