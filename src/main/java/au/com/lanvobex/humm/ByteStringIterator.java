/*
 * Hands out the source's bytes one at a time by index through source.byteAt, starting at 0 and stopping
 * at the size recorded when the iterator was built.
 */
package au.com.lanvobex.humm;

import java.util.NoSuchElementException;

/**
 * Iterates over the bytes of a {@link ByteString}.
 */
public class ByteStringIterator extends Request.AbstractByteIterator {

  public final Request source;

  /** Index of the next byte to return. */
  public int position = 0;

  public final int size;

  public ByteStringIterator(Request source) {
    this.source = source;
    size = source.size();
  }

  @Override
  public byte nextByte() {
    // Once position reaches the stored size, hasNext is false and nextByte throws
    // NoSuchElementException.
    int currentPosition = position;
    if (currentPosition >= size) {
      throw new NoSuchElementException();
    }
    position = currentPosition + 1;
    return source.byteAt(currentPosition);
  }

  @Override
  public boolean hasNext() {
    return position < size;
  }
}
