package au.com.lanvobex.humm;

/**
 * Holds the current ConfigHolder; supplier hands out whatever was set last (null until set).
 */
public final class ConfigRegistry {
    public static volatile ConfigHolder current;
    public static final ValueSupplier supplier = () -> current;

    private ConfigRegistry() {
    }
}
