package au.com.lanvobex.humm;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * The measurement worker: tasks posted here run in order on the handler's looper. flush runs,
 * on the calling thread and at once, every posted task that has not run yet (each task runs once).
 */
public final class TaskHandler {
    public final Handler handler;
    private final List<Runnable> pending = new ArrayList<>();

    public TaskHandler(Looper looper) {
        this.handler = new Handler(looper);
    }

    public boolean isWorkerThread() {
        return Looper.myLooper() == handler.getLooper();
    }

    /** Throws unless called on this worker's thread. */
    public void verifyThread() {
        if (!isWorkerThread()) {
            throw new IllegalStateException("Call expected from worker thread");
        }
    }

    public void post(Runnable task) {
        synchronized (pending) {
            pending.add(task);
        }
        handler.post(() -> runIfPending(task));
    }

    public void postDelayed(Runnable task, long delayMillis) {
        handler.postDelayed(task, delayMillis);
    }

    public void removeCallbacks(Runnable task) {
        handler.removeCallbacks(task);
    }

    public void flush() {
        List<Runnable> tasks;
        synchronized (pending) {
            tasks = new ArrayList<>(pending);
        }
        for (Runnable task : tasks) {
            runIfPending(task);
        }
    }

    private void runIfPending(Runnable task) {
        boolean due;
        synchronized (pending) {
            due = pending.remove(task);
        }
        if (due) {
            task.run();
        }
    }
}
