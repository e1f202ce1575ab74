package au.com.lanvobex.humm;

import com.google.protobuf.WireFormat;

/**
 * The default entry of a protobuf map field, holding the map's metadata: the wire types of key
 * and value and the default key and value that absent entries read as.
 */
public class MapEntry<K, V> {
    public final Metadata<K, V> metadata;

    public MapEntry(WireFormat.FieldType keyType, K defaultKey, WireFormat.FieldType valueType, V defaultValue) {
        this.metadata = new Metadata<>(keyType, defaultKey, valueType, defaultValue);
    }

    public Metadata<K, V> getMetadata() {
        return metadata;
    }

    public static class Metadata<K, V> {
        public final WireFormat.FieldType keyType;
        public final K defaultKey;
        public final WireFormat.FieldType valueType;
        public final V defaultValue;

        public Metadata(WireFormat.FieldType keyType, K defaultKey, WireFormat.FieldType valueType, V defaultValue) {
            this.keyType = keyType;
            this.defaultKey = defaultKey;
            this.valueType = valueType;
            this.defaultValue = defaultValue;
        }
    }
}
