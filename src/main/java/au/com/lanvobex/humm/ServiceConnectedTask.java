/*
 * Completes a service connection while holding the owner's lock, so it does not interleave with
 * other code that synchronizes on the owner; connecting is cleared in every case.
 */
package au.com.lanvobex.humm;

import java.util.Objects;

public final class ServiceConnectedTask implements Runnable
{
    public final ServiceConnector owner;
    public final BinderHandle result;

    public ServiceConnectedTask(ServiceConnector owner, BinderHandle result)
    {
        this.owner = owner;
        this.result = result;
    }

    @Override
    public final void run()
    {
        synchronized(owner) {
            owner.connecting = false;
            // Only a component that is not yet connected stores the binder, then calls onConnected
            // before running pending tasks; otherwise result is dropped.
            if (!owner.component.isConnected()) {
                owner.component.getLogger().info.log("Connected to service");
                owner.component.checkThread();
                Objects.requireNonNull(result, "null reference");
                owner.component.binder = result;
                owner.component.onConnected();
                owner.component.runPendingTasks();
            }
        }
    }
}
