package au.com.lanvobex.humm;

/**
 * The consent feature switch and the current FeatureFlags; INSTANCE hands out whatever flags were
 * set last (empty until set).
 */
public final class Features {
    public static volatile boolean enabled = true;
    public static volatile FeatureFlags current = new FeatureFlags(null);
    public static final ValueSupplier INSTANCE = () -> current;

    private Features() {
    }

    public static boolean isEnabled() {
        return enabled;
    }
}
