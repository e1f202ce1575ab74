package au.com.lanvobex.humm;

import java.util.Iterator;

/**
 * An iterator that does not support removal.
 */
public abstract class ListIteratorBase<E> implements Iterator<E> {
    @Deprecated
    @Override
    public final void remove() {
        throw new UnsupportedOperationException();
    }
}
