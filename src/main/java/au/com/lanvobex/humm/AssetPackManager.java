package au.com.lanvobex.humm;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

public final class AssetPackManager {
    public static final PlayLogger LOGGER = new PlayLogger("AssetPackManager");
    public final AccountStore stateManager;
    public final Lazy2<Executor> executorProvider;
    public final AssetPackStorage storage;
    public final Lazy2<DocumentStore> packStateProvider;

    public AssetPackManager(AssetPackStorage assetPackStorage, Lazy2<DocumentStore> lazy, AccountStore accountStore, AuthTokenStore authTokenStore, SessionStore sessionStore, HttpClient httpClient, Analytics analytics, Lazy2<Executor> lazy22) {
        new Handler(Looper.getMainLooper());
        storage = assetPackStorage;
        packStateProvider = lazy;
        stateManager = accountStore;
        executorProvider = lazy22;
    }

    public final void setForeground(boolean isForeground) {
        boolean wasRunning;
        AccountStore accountStore = stateManager;
        // The running check and the foreground update take the lock separately, so state can
        // change between them.
        synchronized (accountStore) {
            wasRunning = accountStore.task != null;
        }

        synchronized(stateManager) {
            stateManager.foreground = isForeground;
            stateManager.refresh();
        }

        // A ForegroundTask starts only when switching to foreground with no task seen at the
        // check.
        if (isForeground && !wasRunning) {
            executorProvider.get().execute(new ForegroundTask(this));
        }
    }
}
