package au.com.lanvobex.humm;

/**
 * Told by an Ingestor when the modules it was given are in.
 */
public interface IngestCallback {
    void onIngested();
}
