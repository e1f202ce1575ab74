/*
 * Runnable that, for a pack state and its extras, runs a SessionCheck through the account store's
 * session store. Only when that check returns true does it post a listener notification with the
 * pack state to the store's handler and start the store's scheduler.
 */
package au.com.lanvobex.humm;

import android.os.Bundle;

import com.google.android.play.core.assetpacks.AssetPackState;

public final class AssetPackReadyRunnable implements Runnable {
    public final Bundle extras;
    public final AccountStore manager;
    public final AssetPackState packState;

    public AssetPackReadyRunnable(AccountStore accountStore, Bundle extras, AssetPackState assetPackState) {
        this.manager = accountStore;
        this.extras = extras;
        this.packState = assetPackState;
    }

    @Override
    public final void run() {
        AccountStore accountStore = manager;
        Bundle bundle = extras;
        AssetPackState assetPackState = packState;
        ApiConfig sessionStore = accountStore.sessionStore;
        SessionCheck sessionCheck = new SessionCheck(sessionStore, bundle);

        if (sessionStore.execute(sessionCheck)) {
            // Listeners are notified on the handler's thread, while the scheduler is started right
            // away on the thread running this runnable.
            accountStore.handler.post(() -> accountStore.notifyListeners(assetPackState));
            accountStore.scheduler.get().start();
        }
    }
}
