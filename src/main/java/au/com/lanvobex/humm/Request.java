package au.com.lanvobex.humm;

import com.google.protobuf.ByteOutput;
import java.io.IOException;
import java.nio.charset.Charset;

/**
 * The immutable byte string of the copied protobuf runtime code (the base LiteralByteString
 * extends): its size and bytes, a memoised hash, text in a charset and writing to a ByteOutput.
 */
public abstract class Request {
    /** The memoised hash code; 0 until hashCode computes it. */
    public int hash = 0;

    public abstract byte byteAt(int index);

    public abstract int size();

    /** The hash h continued over length bytes from offset. */
    public abstract int partialHash(int h, int offset, int length);

    public abstract String toString2(Charset charset);

    public abstract void writeTo(ByteOutput output) throws IOException;

    public abstract boolean isValidUtf8();

    @Override
    public final int hashCode() {
        int h = hash;
        if (h == 0) {
            int size = size();
            h = partialHash(size, 0, size);
            // 0 means "not computed", so an actual hash of 0 is stored as 1.
            if (h == 0) {
                h = 1;
            }
            hash = h;
        }
        return h;
    }

    /**
     * Iterates over a byte string's bytes; next() boxes nextByte().
     */
    public abstract static class AbstractByteIterator implements java.util.Iterator<Byte> {
        public abstract byte nextByte();

        @Override
        public final Byte next() {
            return nextByte();
        }

        @Override
        public final void remove() {
            throw new UnsupportedOperationException();
        }
    }

    /**
     * Checks that start..end is a range within size and returns its length.
     */
    public static int checkRange(int start, int end, int size) {
        int length = end - start;
        if ((start | end | length | (size - end)) < 0) {
            if (start < 0) {
                throw new IndexOutOfBoundsException("Beginning index: " + start + " < 0");
            }
            if (end < start) {
                throw new IndexOutOfBoundsException("Beginning index larger than ending index: " + start + ", " + end);
            }
            throw new IndexOutOfBoundsException("End index: " + end + " >= " + size);
        }
        return length;
    }
}
