package au.com.lanvobex.humm;

/**
 * Base of the primitive repeated-field lists (DoubleArrayList): mutable until isMutable is
 * cleared, after which every mutator throws UnsupportedOperationException; copies are made with a
 * given capacity.
 */
@SuppressWarnings("rawtypes")
public abstract class AbstractProtobufList extends java.util.AbstractList implements RandomAccessList {
    public boolean isMutable = true;

    public final void ensureIsMutable() {
        if (!isMutable) {
            throw new UnsupportedOperationException();
        }
    }

    /** A mutable copy of this list with room for capacity elements. */
    public abstract RandomAccessList mutableCopyWithCapacity(int capacity);

    @Override
    public final RandomAccessList subList(int capacity) {
        return mutableCopyWithCapacity(capacity);
    }
}
