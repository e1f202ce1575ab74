/*
 * When run, hands its task to the owner instead of executing it. It calls begin and checkState on
 * the owner, appends the task to the owner's pending list (creating the list when absent), then
 * asks the owner to process pending work.
 */
package au.com.lanvobex.humm;

import java.util.ArrayList;
import java.util.List;

public final class QueuedRunnable implements Runnable {
    public final Measurement owner;
    public final Runnable task;

    public QueuedRunnable(final Measurement owner, final Runnable task) {
        this.owner = owner;
        this.task = task;
    }

    @Override
    public final void run() {
        this.owner.begin();
        final Measurement owner = this.owner;
        final Runnable task = this.task;
        owner.checkState();
        List<Runnable> tasks = owner.pendingTasks;
        if (tasks == null) {
            tasks = new ArrayList<Runnable>();
            owner.pendingTasks = tasks;
        }
        tasks.add(task);
        this.owner.processPending();
    }
}
