/*
 * Wraps a slice of a byte array as a byte string. The constructor checks that offset to offset +
 * length lies inside the array, and each read adds offset to the caller's index.
 */
package au.com.lanvobex.humm;

public final class BoundedByteString extends LiteralByteString {
    public final int offset;
    public final int length;

    public BoundedByteString(final byte[] bytes, final int offset, final int length) {
        super(bytes);
        Request.checkRange(offset, offset + length, bytes.length);
        this.offset = offset;
        this.length = length;
    }

    public final int size() {
        return length;
    }

    public final byte byteAt(int index) {
        final int size = this.length;
        // One sign test covers both bounds. The OR is negative when index < 0 or index >= size.
        // For example, size 4 and index 4 give 4 | -1 = -1, which throws.
        if ((index | size - (index + 1)) < 0) {
            if (index < 0) {
                throw new ArrayIndexOutOfBoundsException("Index < 0: " + index);
            } else {
                throw new ArrayIndexOutOfBoundsException("Index > length: " + index + ", " + size);
            }
        }
        return bytes[offset + index];
    }

    /**
     * This read has no bounds check, so callers must keep 0 <= index < length themselves.
     */
    public final byte internalByteAt(int index) {
        return bytes[offset + index];
    }

    public final int getOffsetIntoBytes() {
        return offset;
    }
}
