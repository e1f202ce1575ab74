package au.com.lanvobex.humm;

import java.util.concurrent.Executors;

import javax.inject.Provider;

/**
 * A new single-thread executor for the asset-pack work on each request (the wiring keeps one).
 */
public final class ExecutorProvider implements Provider {
    public static final Provider INSTANCE = new ExecutorProvider();

    @Override
    public final Object get() {
        return Executors.newSingleThreadExecutor();
    }
}
