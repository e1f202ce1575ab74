package au.com.lanvobex.humm;

import android.content.Intent;

import java.util.List;

/**
 * Takes in the split APKs of on-demand modules (one Intent each) for SplitCompat, then tells the
 * callback.
 */
public interface Ingestor {
    void ingest(List<Intent> runtimeModules, IngestCallback callback);
}
