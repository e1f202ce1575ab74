package au.com.lanvobex.humm;

import androidx.annotation.NonNull;

import java.util.concurrent.Executor;

/**
 * Runs each task at once on the calling thread (the Tasks API's immediate executor, used for
 * continuations that only pass a result along).
 */
public final class BackgroundExecutor implements Executor {
    @Override
    public final void execute(@NonNull Runnable runnable) {
        runnable.run();
    }
}
