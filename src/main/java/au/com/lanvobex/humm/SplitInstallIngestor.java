/*
 * Ingestor that runs module ingestion in the background. ingest first requires
 * SplitCompatState.active to hold a value. It then queues an IngestTask on the supplied executor
 * and returns without waiting. The task receives this ingestor, the intent list and the callback,
 * so completion is reported from the executor's thread, not the caller's.
 */
package au.com.lanvobex.humm;

import android.content.Context;
import android.content.Intent;

import java.util.List;
import java.util.concurrent.Executor;

public final class SplitInstallIngestor implements Ingestor {

  public final Context context;
  public final SplitStore splitStore;
  public final FileManager fileManager;
  public final Executor executor;

  public SplitInstallIngestor(
      Context context,
      Executor executor,
      FileManager fileManager,
      SplitStore splitsStore,
      SplitConfig config) {
    this.context = context;
    this.splitStore = splitsStore;
    this.fileManager = fileManager;
    this.executor = executor;
  }

  @Override
    public final void ingest(List<Intent> runtimeModules, IngestCallback callback) {
        final boolean splitCompatModeEnabled =
                SplitCompatState.active.get() != null;
        if (!splitCompatModeEnabled) {
            // Catch scenario where Ingestor is called when SplitCompat is not enabled.
            throw new IllegalStateException("Ingestion should only be called in SplitCompat mode.");
        }
        // The callback is never called directly here; the task owns it.
        executor.execute(new IngestTask(this, runtimeModules, callback));
    }
}
