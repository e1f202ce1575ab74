package au.com.lanvobex.humm;

/**
 * Holds the current ConfigFlags; INSTANCE hands out whatever was set last (empty until set).
 */
public final class ConfigFeatures {
    public static volatile ConfigFlags current = new ConfigFlags(null);
    public static final ValueSupplier INSTANCE = () -> current;

    private ConfigFeatures() {
    }
}
