package au.com.lanvobex.humm;

/**
 * Base of the protobuf repeated-field lists: mutable until made immutable, after which every
 * mutator throws UnsupportedOperationException.
 */
public abstract class AbstractList<E> extends java.util.AbstractList<E> implements RandomAccessList<E> {
    public boolean mutable = true;

    public final void ensureMutable() {
        if (!mutable) {
            throw new UnsupportedOperationException();
        }
    }

    public final void makeImmutable() {
        mutable = false;
    }
}
