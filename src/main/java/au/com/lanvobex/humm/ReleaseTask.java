/*
 * Releases the stored key on the scheduler's monitor, then clears the scheduler's pending field.
 */
package au.com.lanvobex.humm;

public final class ReleaseTask implements Runnable {

    @Override
    public final void run() {
        this.owner.getMonitor().release(this.key);
        this.owner.pending = null;
    }

    public ReleaseTask(Scheduler scheduler, long key) {
        this.owner = scheduler;
        this.key = key;
    }

    public final Scheduler owner;
    public final long key;
}
