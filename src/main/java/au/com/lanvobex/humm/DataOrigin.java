package au.com.lanvobex.humm;

/**
 * Where the data a ResourceFetcher returned came from.
 */
public enum DataOrigin {
    LOCAL,
    REMOTE,
    DATA_DISK_CACHE,
    RESOURCE_DISK_CACHE,
    MEMORY_CACHE
}
