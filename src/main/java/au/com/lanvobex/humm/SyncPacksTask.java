package au.com.lanvobex.humm;

import android.os.RemoteException;

import java.util.Map;

public final class SyncPacksTask extends SafeRunnable {
    public final Map packs;
    public final CookieStore2 manager;
    public final CompletionSource callback;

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

    public SyncPacksTask(CookieStore2 manager, CompletionSource completionSource, Map packs, CompletionSource callback) {
        super(completionSource);
        this.manager = manager;
        this.packs = packs;
        this.callback = callback;
    }

}
