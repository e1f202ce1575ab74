/*
 * Holds the asset pack stores and turns foreground changes into work on the shared AccountStore.
 * setForeground reads whether the store already has a task, then sets the store's foreground flag
 * and refreshes it under the store's lock. On a switch to foreground with no task recorded
 * beforehand, it submits a ForegroundTask to the executor, which the Lazy creates on first use.
 */
package au.com.lanvobex.humm;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

import dagger.Lazy;

public final class AssetPackManager {
    public static final PlayLogger LOGGER = new PlayLogger("AssetPackManager");
    public final AccountStore stateManager;
    public final Lazy<Executor> executorProvider;
    public final SessionStore storage;
    public final Lazy<DocumentStore> packStateProvider;

    public AssetPackManager(SessionStore assetPackStorage, Lazy<DocumentStore> packStateProvider, AccountStore accountStore, AuthTokenStore authTokenStore, ApiConfig sessionStore, HttpClient httpClient, Analytics analytics, Lazy<Executor> executorProvider) {
        new Handler(Looper.getMainLooper());
        storage = assetPackStorage;
        this.packStateProvider = packStateProvider;
        stateManager = accountStore;
        this.executorProvider = executorProvider;
    }

    public final void setForeground(boolean isForeground) {
        boolean wasRunning;
        AccountStore accountStore = stateManager;
        synchronized (accountStore) {
            // The task check is taken before the flag is changed, so it reflects the state that
            // existed before this call.
            wasRunning = accountStore.task != null;
        }

        synchronized(stateManager) {
            stateManager.foreground = isForeground;
            stateManager.refresh();
        }

        if (isForeground && !wasRunning) {
            // Only a move into the foreground with no task running starts new work; moving to
            // background never submits anything here.
            executorProvider.get().execute(new ForegroundTask(this));
        }
    }
}
