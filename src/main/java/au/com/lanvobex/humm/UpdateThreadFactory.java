/*
 * Shared ThreadFactory that runs each runnable on a new thread named UpdateListenerExecutor, and
 * every thread gets that same name.
 */
package au.com.lanvobex.humm;

import java.util.concurrent.ThreadFactory;

public final class UpdateThreadFactory implements ThreadFactory {
    public static final ThreadFactory instance = new UpdateThreadFactory();

    @Override
    public final Thread newThread(Runnable runnable) {
        return new Thread(runnable, "UpdateListenerExecutor");
    }
}
