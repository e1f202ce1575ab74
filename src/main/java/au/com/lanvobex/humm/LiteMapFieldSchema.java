package au.com.lanvobex.humm;

import com.google.protobuf.MapFieldLite;
import java.util.Map;

/**
 * The map-field schema of the lite runtime: map fields are protobuf-javalite MapFieldLite
 * instances, mutable until made immutable.
 */
public final class LiteMapFieldSchema implements MessageSchema3 {

    // A map field counts as initialised once it has been made immutable.
    @Override
    public boolean isInitialized(Object message) {
        return !((MapFieldLite<?, ?>) message).isMutable();
    }

    // A new, empty, mutable map field.
    @Override
    public Object newBuilder(Object message) {
        return MapFieldLite.emptyMapField().mutableCopy();
    }

    // Merges other into message, copying message first when it is immutable; returns the result.
    @SuppressWarnings({"unchecked", "rawtypes"})
    @Override
    public Object merge(Object message, Object other) {
        MapFieldLite mine = (MapFieldLite) message;
        MapFieldLite theirs = (MapFieldLite) other;
        if (!theirs.isEmpty()) {
            if (!mine.isMutable()) {
                mine = mine.mutableCopy();
            }
            mine.mergeFrom(theirs);
        }
        return mine;
    }

    @Override
    public Object toImmutable(Object message) {
        ((MapFieldLite<?, ?>) message).makeImmutable();
        return message;
    }

    // The metadata of the map's default entry.
    @Override
    public MapEntry.Metadata<?, ?> getBuilderMap(Object message) {
        return ((MapEntry<?, ?>) message).getMetadata();
    }

    @Override
    public Map<?, ?> mapOfLite(Object message) {
        return (MapFieldLite<?, ?>) message;
    }

    @Override
    public Map<?, ?> mapOf(Object message) {
        return (MapFieldLite<?, ?>) message;
    }
}
