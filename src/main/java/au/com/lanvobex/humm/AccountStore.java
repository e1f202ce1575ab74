package au.com.lanvobex.humm;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.play.core.assetpacks.AssetPackState;
import com.google.android.play.core.assetpacks.AssetPackStateUpdateListener;

import java.util.LinkedHashSet;
import java.util.Set;
import java.util.concurrent.Executor;

import dagger.Lazy;

/**
 * The listeners of asset-pack state updates, told on the main thread (handler), with the
 * sessions the updates apply to and the extractor that starts once a pack is ready. foreground
 * says whether the app is in front; task is the foreground update running, if any.
 */
public final class AccountStore {
    public final Set<AssetPackStateUpdateListener> listeners = new LinkedHashSet<>();
    public final Handler handler = new Handler(Looper.getMainLooper());
    public final ApiConfig sessionStore;
    public final Lazy<ExtractorLooper> scheduler;
    public Runnable task;
    public boolean foreground;

    public AccountStore(Context context, ApiConfig sessionStore, ExtractorLooper extractor, Lazy<DocumentStore> service, HttpClient client, Analytics analytics, Settings2 settings, Lazy<Executor> executor, Lazy<Executor> backgroundExecutor) {
        this.sessionStore = sessionStore;
        this.scheduler = () -> extractor;
    }

    /** In the background no foreground update is kept running. */
    public final synchronized void refresh() {
        if (!foreground) {
            task = null;
        }
    }

    public final synchronized void notifyListeners(AssetPackState state) {
        for (AssetPackStateUpdateListener listener : listeners) {
            listener.onStateUpdate(state);
        }
    }
}
