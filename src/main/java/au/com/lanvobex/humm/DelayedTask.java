package au.com.lanvobex.humm;

/**
 * Work that runs once on the measurement worker after a delay (schedule); scheduling again
 * replaces the earlier run, cancel drops it. Subclasses say what runs in execute.
 */
public abstract class DelayedTask {
    public final TaskHandler handler;
    private final Runnable runnable;
    private volatile long scheduledAt;

    public DelayedTask(TaskHandler handler) {
        this.handler = handler;
        this.runnable = () -> {
            scheduledAt = 0L;
            execute();
        };
    }

    public abstract void execute();

    public final void schedule(long delayMillis) {
        cancel();
        if (delayMillis >= 0) {
            scheduledAt = System.currentTimeMillis();
            handler.postDelayed(runnable, delayMillis);
        }
    }

    public final void cancel() {
        scheduledAt = 0L;
        handler.removeCallbacks(runnable);
    }

    public final boolean isScheduled() {
        return scheduledAt != 0L;
    }
}
