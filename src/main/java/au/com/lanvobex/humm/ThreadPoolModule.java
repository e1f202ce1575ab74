package au.com.lanvobex.humm;

import javax.inject.Provider;

/**
 * New asset-pack extraction settings on each request (the wiring keeps one).
 */
public final class ThreadPoolModule implements Provider {
    public static final Provider INSTANCE = new ThreadPoolModule();

    @Override
    public final Object get() {
        return new Settings2();
    }
}
