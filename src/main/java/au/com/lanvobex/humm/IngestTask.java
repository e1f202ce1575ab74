package au.com.lanvobex.humm;

import android.content.Intent;

import java.util.List;

/**
 * One ingestion run of SplitInstallIngestor on its executor: the split store keeps the modules
 * given, then the callback is told.
 */
public final class IngestTask implements Runnable {
    public final SplitInstallIngestor ingestor;
    public final List<Intent> modules;
    public final IngestCallback callback;

    public IngestTask(SplitInstallIngestor ingestor, List<Intent> modules, IngestCallback callback) {
        this.ingestor = ingestor;
        this.modules = modules;
        this.callback = callback;
    }

    @Override
    public final void run() {
        ingestor.splitStore.add(modules);
        callback.onIngested();
    }
}
