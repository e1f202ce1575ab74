package au.com.lanvobex.humm;

import java.util.List;
import java.util.RandomAccess;

/**
 * A list of a protobuf repeated field: random access, and a copy of a given capacity.
 */
public interface RandomAccessList<E> extends List<E>, RandomAccess {
    /** A mutable copy of this list with room for capacity elements. */
    RandomAccessList<E> subList(int capacity);
}
