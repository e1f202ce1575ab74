package au.com.lanvobex.humm;

/**
 * A provider type that declares no members; DefaultProvider is its shared instance.
 */
public interface ProviderMarker {
}
