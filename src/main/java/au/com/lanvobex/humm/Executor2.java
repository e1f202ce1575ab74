package au.com.lanvobex.humm;

import android.content.Context;

/**
 * What the parts of the measurement host reach it by: its worker, shared services, log, context
 * and settings.
 */
public interface Executor2 {
    TaskWorker getWorker();

    SharedServices getSharedServices();

    EventLogger getLogger();

    Context getContext();

    ComponentConfig getConfig();
}
