package au.com.lanvobex.humm;

/**
 * Shared state of the copied protobuf runtime code. Parsers call ensureLoaded from their static
 * initialiser so that this class is initialised before any message is parsed.
 */
public final class Internal {
    private Internal() {
    }

    /**
     * Does nothing itself: calling it makes the JVM initialise this class.
     */
    public static void ensureLoaded() {
    }
}
