package au.com.lanvobex.humm;

import java.util.concurrent.Executors;

import javax.inject.Provider;

/**
 * A new executor for the asset-pack file work on each request (the wiring keeps one).
 */
public final class IOExecutor_Factory implements Provider {
    public static final Provider INSTANCE = new IOExecutor_Factory();

    @Override
    public final Object get() {
        return Executors.newCachedThreadPool();
    }
}
