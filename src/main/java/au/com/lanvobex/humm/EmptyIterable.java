/*
 * Iterable that returns the shared EmptyIterators.EMPTY_ITERATOR on every call instead of
 * allocating an iterator.
 */
package au.com.lanvobex.humm;

import java.util.Iterator;

public final class EmptyIterable implements Iterable<Object> {

    @Override
    public final Iterator<Object> iterator() {
        return EmptyIterators.EMPTY_ITERATOR;
    }
}
