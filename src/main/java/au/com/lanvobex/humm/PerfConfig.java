package au.com.lanvobex.humm;

/**
 * Firebase Performance's settings, shared as one instance (getInstance).
 */
public final class PerfConfig {
    private static PerfConfig instance;

    public static synchronized PerfConfig getInstance() {
        if (instance == null) {
            instance = new PerfConfig();
        }
        return instance;
    }
}
