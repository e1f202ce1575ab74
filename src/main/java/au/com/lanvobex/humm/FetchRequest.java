package au.com.lanvobex.humm;

/**
 * How urgently a ResourceFetcher should load its data.
 */
public enum FetchRequest {
    IMMEDIATE,
    HIGH,
    NORMAL,
    LOW
}
