package au.com.lanvobex.humm;

/**
 * The default entry of a protobuf map field, holding the map's metadata: the default key and
 * value that absent entries read as.
 */
public class MapEntry<K, V> {
    public final Metadata<K, V> metadata;

    public MapEntry(K defaultKey, V defaultValue) {
        this.metadata = new Metadata<>(defaultKey, defaultValue);
    }

    public Metadata<K, V> getMetadata() {
        return metadata;
    }

    public static class Metadata<K, V> {
        public final K defaultKey;
        public final V defaultValue;

        public Metadata(K defaultKey, V defaultValue) {
            this.defaultKey = defaultKey;
            this.defaultValue = defaultValue;
        }
    }
}
