package au.com.lanvobex.humm;

/**
 * The update AssetPackManager runs when the app comes to the foreground: it marks itself as the
 * running task of the state listeners until it is done.
 */
public final class ForegroundTask implements Runnable {
    public final AssetPackManager manager;

    public ForegroundTask(AssetPackManager manager) {
        this.manager = manager;
    }

    @Override
    public final void run() {
        AccountStore store = manager.stateManager;
        synchronized (store) {
            store.task = this;
            store.refresh();
            if (store.task == this) {
                store.task = null;
            }
        }
    }
}
