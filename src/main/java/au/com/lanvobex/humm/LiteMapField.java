package au.com.lanvobex.humm;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The map of a protobuf map field in the copied runtime code: an insertion-ordered map that is
 * mutable until isMutable is cleared.
 */
public final class LiteMapField<K, V> extends LinkedHashMap<K, V> {
    public boolean isMutable = true;

    public LiteMapField() {
        super();
    }

    public LiteMapField(Map<? extends K, ? extends V> map) {
        super(map);
    }

    /** A mutable copy of this map, or an empty one when this map is empty. */
    public LiteMapField<K, V> mutableCopy() {
        return isEmpty() ? new LiteMapField<K, V>() : new LiteMapField<K, V>(this);
    }

    public void ensureMutable() {
        if (!isMutable) {
            throw new UnsupportedOperationException();
        }
    }
}
