/*
 * Map-field operations for protobuf-lite messages whose maps are LiteMapField instances. Key and
 * value wire types come from the metadata of a default MapEntry. Merging copies a frozen
 * destination before writing into it, so callers must keep the map that mergeFrom returns.
 * makeImmutable freezes a map by clearing its mutable flag. Size computation adds up each entry as
 * a length-delimited nested message.
 */
package au.com.lanvobex.humm;
import com.google.protobuf.CodedOutputStream;

import java.util.Map;
import java.util.Objects;
import java.util.Set;

/**
 * Schema used for message maps.
 */
public final class MapSchema implements MapFieldOperations {

  @Override
  public Map<?, ?> asMap(Object message) {
    // A cast only, so the returned Map is the same object, not a copy.
    return (LiteMapField) message;
  }

  @Override
  public MapEntry.Metadata<?, ?> forMapMetadata(Object mapDefaultEntry) {
    MapEntry<?, ?> defaultEntry = (MapEntry<?, ?>) mapDefaultEntry;
    return defaultEntry.metadata;
  }

  @Override
  public Object mergeFrom(Object destMap, Object srcMap) {
      LiteMapField dest = (LiteMapField)destMap;
      LiteMapField src = (LiteMapField)srcMap;
      LiteMapField result = dest;
      // An empty source returns the destination unchanged, even when it is frozen.
      if (!src.isEmpty()) {
         if (!dest.isMutable) {
            // A frozen destination is never written to; entries go into a mutable copy, and that
            // copy is what the method returns.
            result = dest.mutableCopy();
         }

         result.ensureMutable();
         if (!src.isEmpty()) {
            result.putAll(src);
         }
      }

      return result;
  }

   @Override
   public Object makeImmutable(Object mapField) {
      ((LiteMapField)mapField).isMutable = false;
      return mapField;
   }

  @Override
   public int getSerializedSize(int fieldNumber, Object mapField, Object mapDefaultEntry) {
      LiteMapField map = (LiteMapField)mapField;
      MapEntry<?, ?> defaultEntry = (MapEntry<?, ?>) mapDefaultEntry;
      // An empty map adds nothing to the message, so its size is 0.
      if (map.isEmpty()) {
         return 0;
      } else {
         int size = 0;
         for (Map.Entry entry : (Set<Map.Entry>) map.entrySet()) {
            Object key = entry.getKey();
            Object value = entry.getValue();
            // Throws NullPointerException for a null default entry, but only once the map has at
            // least one entry.
            Objects.requireNonNull(defaultEntry);
            int tagSize = CodedOutputStream.computeTagSize(fieldNumber);
            MapEntry.Metadata<?, ?> metadata = defaultEntry.metadata;
            // Each entry is written as a length-delimited message with key field 1 and value field 2
            int keySize = FieldSizes.computeElementSize(metadata.keyType, 1, key);
            int entrySize = FieldSizes.computeElementSize(metadata.valueType, 2, value) + keySize;
            // Each entry costs its tag, a varint length and the body; for example, a 1-byte tag
            // with a 2-byte key and a 3-byte value gives entrySize 5, a 1-byte length, and 7 bytes
            // in total.
            size += CodedOutputStream.computeUInt32SizeNoTag(entrySize) + entrySize + tagSize;
         }

         return size;
      }
   }
}
