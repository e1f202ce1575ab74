package au.com.lanvobex.humm;

/**
 * The settings a SplitInstallIngestor is made with.
 */
public final class SplitConfig {
}
