package au.com.lanvobex.humm;

import androidx.annotation.NonNull;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * ExecutorHolder's background executor: runs each task on a shared pool of daemon threads, which
 * grows as needed and reuses idle threads.
 */
public final class BackgroundExecutor implements Executor {
    private static final ExecutorService POOL = Executors.newCachedThreadPool(runnable -> {
        Thread thread = new Thread(runnable, "background");
        thread.setDaemon(true);
        return thread;
    });

    @Override
    public void execute(@NonNull Runnable runnable) {
        POOL.execute(runnable);
    }
}
