package au.com.lanvobex.humm;

import java.util.Map;

/**
 * What the copied protobuf runtime code does with a map field: read it as a map, get its
 * metadata, merge, make immutable and size it.
 */
public interface MapFieldOperations {
    Map<?, ?> asMap(Object message);

    MapEntry.Metadata<?, ?> forMapMetadata(Object mapDefaultEntry);

    Object mergeFrom(Object destMap, Object srcMap);

    Object makeImmutable(Object mapField);

    int getSerializedSize(int fieldNumber, Object mapField, Object mapDefaultEntry);
}
