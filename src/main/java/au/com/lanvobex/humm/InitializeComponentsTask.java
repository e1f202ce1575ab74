/*
 * Runs the owner's start-up sequence. It builds each component in a fixed order, calls its init,
 * and only then stores it on the owner. It then sets the client id in settings, warns on a count
 * mismatch, marks the owner ready, starts its upload manager, stores a timestamp if none exists,
 * and finally calls onInitialized.
 */
package au.com.lanvobex.humm;

import java.util.Objects;

public final class InitializeComponentsTask implements Runnable
{
    public final Measurement owner;
    public final AppContextHolder component;

    public InitializeComponentsTask(Measurement owner, AppContextHolder context)
    {
        this.owner = owner;
        this.component = context;
    }

    @Override
    public final void run()
    {
        owner.core.threads().verifyMainThread();
        UploadComponent uploadComponent = new UploadComponent(owner);
        uploadComponent.init();
        owner.uploadComponent = uploadComponent;
        owner.core.settings.clientId = owner.clientId;
        RetryComponent retryComponent = new RetryComponent(owner);
        retryComponent.init();
        owner.retryComponent = retryComponent;
        StatusComponent statusComponent = new StatusComponent(owner);
        statusComponent.init();
        owner.statusComponent = statusComponent;
        QueueComponent queueComponent = new QueueComponent(owner);
        queueComponent.init();
        owner.queueComponent = queueComponent;
        UploadManager uploadManager = new UploadManager(owner);
        uploadManager.init();
        owner.uploadManager = uploadManager;
        // DispatchComponent gets no init call, unlike the five components before it.
        owner.dispatchComponent = new DispatchComponent(owner);
        // A mismatch only logs a warning with both counts; setup continues and ready is still set.
        if (owner.expectedCount != owner.initializedCount)
            owner.core.logger().warnings.warn("Not all upload components initialized", owner.expectedCount, owner.initializedCount);
        // Set before the upload manager starts and before onInitialized, so both run with the
        // owner already marked ready.
        owner.ready = true;
        owner.core.threads().verifyMainThread();
        owner.getUploadManager().start();
        // Store the current time if no timestamp has been recorded yet
        if (owner.core.prefs().timestamps.get() == 0L) {
            Timestamps timestamps = owner.core.prefs().timestamps;
            Objects.requireNonNull(owner.core.clock);
            timestamps.set(System.currentTimeMillis());
        }
        owner.onInitialized();
    }
}
