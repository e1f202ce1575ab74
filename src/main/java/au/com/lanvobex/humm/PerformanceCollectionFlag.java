/*
 * A Boolean ConfigValue keyed by firebase_performance_collection_enabled whose enabled method is
 * named isEnabled.
 */
package au.com.lanvobex.humm;

public final class PerformanceCollectionFlag extends ConfigValue<Boolean> {
    public static PerformanceCollectionFlag instance;

    @Override
    public final String getKey() {
        return "firebase_performance_collection_enabled";
    }

    @Override
    public final String getEnabledMethod() {
        return "isEnabled";
    }
}
