package au.com.lanvobex.humm;

/**
 * Where a chunk callback delivers what the asset-module service sent (a chunk's file
 * descriptor, possibly null).
 */
public interface ChunkTarget<T> {
    void onReceive(T value);
}
