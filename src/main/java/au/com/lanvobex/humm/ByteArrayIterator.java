/*
 * Reads a Request's bytes one at a time, from index 0 up to the size taken when the iterator is
 * created. The generic next method boxes each byte that nextByte reads.
 */
package au.com.lanvobex.humm;

import java.util.Iterator;
import java.util.NoSuchElementException;

/** An iterator over a {@code ByteArrays}. */
public final class ByteArrayIterator implements Iterator {
    public final Request bytes;
    public int position;
    public final int size;

    public ByteArrayIterator(Request bytes) {
        this.bytes = bytes;
        this.position = 0;
        // The size is read once here, so later size changes in the Request do not move the end
        // point.
        this.size = bytes.size();
    }

    @Override
    public final boolean hasNext() {
        return position < size;
    }

    @Override
    public Object next() {
        return nextByte();
    }

    public final byte nextByte() {
        if (position >= size) {
            throw new NoSuchElementException();
        }
        // Post-increment reads the current index first, then advances the position for the next
        // call.
        return bytes.byteAt(position++);
    }

    @Override
    public final void remove() {
        throw new UnsupportedOperationException();
    }
}
