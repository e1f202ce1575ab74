package au.com.lanvobex.humm;

/**
 * Holds the current FlagValues; SUPPLIER hands out whatever was set last (empty until set).
 */
public final class ServiceHandle {
    public static volatile FlagValues current = new FlagValues(null);
    public static final ValueSupplier SUPPLIER = () -> current;

    private ServiceHandle() {
    }
}
