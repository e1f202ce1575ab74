/*
 * Boolean config value stored under the key firebase_performance_collection_deactivated; the
 * static instance is not assigned in this class.
 */
package au.com.lanvobex.humm;

public final class PerformanceCollectionFlag2 extends ConfigValue<Boolean> {
    public static PerformanceCollectionFlag2 instance;

    @Override
    public final String getKey() {
        return "firebase_performance_collection_deactivated";
    }
}
