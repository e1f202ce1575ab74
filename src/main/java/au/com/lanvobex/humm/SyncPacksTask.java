/*
 * SafeRunnable that calls syncPacks on the manager's bound remote service. It passes the manager's
 * package name, the packs converted by CookieStore2.convertPacks, and a SyncPacksCallback built
 * from the manager and callback. A RemoteException is logged and fails callback with the exception
 * wrapped in a RuntimeException.
 */
package au.com.lanvobex.humm;

import android.os.RemoteException;

import java.util.Map;

import com.google.android.gms.tasks.TaskCompletionSource;

public final class SyncPacksTask extends SafeRunnable {
    public final Map packs;
    public final CookieStore2 manager;
    public final TaskCompletionSource callback;

    @Override
    public final void doWork() {
        try {
            CookieStore2 manager = this.manager;
            manager.connection.service.syncPacks(manager.packageName, CookieStore2.convertPacks(packs), new SyncPacksCallback(this.manager, callback));
        } catch(RemoteException e) {
            CookieStore2.logger.logError(e, "syncPacks");
            callback.setException(new RuntimeException(e));
        }
    }

    /**
     * completionSource goes to SafeRunnable, while callback is the source completed through
     * SyncPacksCallback or failed here on a RemoteException.
     */
    public SyncPacksTask(CookieStore2 manager, TaskCompletionSource completionSource, Map packs, TaskCompletionSource callback) {
        super(completionSource);
        this.manager = manager;
        this.packs = packs;
        this.callback = callback;
    }

}
