package au.com.lanvobex.humm;

import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * The iterator of an empty collection: hasNext is always false and next always throws.
 */
public final class EmptyIterator implements Iterator<Object> {

    @Override
    public boolean hasNext() {
        return false;
    }

    @Override
    public Object next() {
        throw new NoSuchElementException();
    }
}
