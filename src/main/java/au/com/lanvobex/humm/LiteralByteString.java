/*
 * Byte sequence backed by a whole byte array whose data starts at offset 0, as reported by
 * getOffsetIntoBytes. Every method that reads the array uses that offset plus size(): hashing,
 * content equality, decoding to a String, writing to a ByteOutput and the UTF-8 check.
 */
package au.com.lanvobex.humm;
import com.google.protobuf.ByteOutput;

import java.io.IOException;
import java.nio.charset.Charset;

public class LiteralByteString extends Request {
    public final byte[] bytes;

    public LiteralByteString(byte[] bytes) {
        this.bytes = bytes;
    }

    @Override
    public byte byteAt(int index) {
        return bytes[index];
    }

    @Override
    public int size() {
        return bytes.length;
    }

    public int getOffsetIntoBytes() {
        return 0;
    }

    /**
     * Folds the bytes as h*31 + byte with signed byte values, starting at getOffsetIntoBytes. With
     * h=1 and bytes {2, 3} this gives 1*31+2=33, then 33*31+3=1026. A byte 0xFF adds -1.
     */
    @Override
    public final int partialHash(int h, int offset, int length) {
        byte[] bytes = this.bytes;
        int sOffset = getOffsetIntoBytes();
        Charset charset = Encodings.DEFAULT_CHARSET;
        for (int i = sOffset; i < sOffset + length; i++) {
            h = (h * 31) + bytes[i];
        }
        return h;
    }

    /**
     * Equal when the other value has the same size and the same bytes; values of another
     * kind are asked to compare themselves with this one.
     */
    @Override
    public final boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof Request)) {
            return false;
        }

        // Sizes are compared first, so two empty values are equal without any bytes being read.
        if (size() != (((Request) other).size())) {
            return false;
        }
        if (size() == 0) {
            return true;
        }

        if (other instanceof LiteralByteString) {
            LiteralByteString otherAsLiteral = (LiteralByteString) other;
            // Different cached hash codes mean different contents.
            int thisHash = hash;
            int thatHash = otherAsLiteral.hash;
            // This shortcut applies only when both cached hash values are non-zero; otherwise the
            // loop below compares every byte.
            if (thisHash != 0 && thatHash != 0 && thisHash != thatHash) {
                return false;
            }
            int length = size();
            if (length > otherAsLiteral.size()) {
                int thisSize = size();
                String message = new StringBuilder(40).append("Length too large: ").append(length).append(thisSize).toString();
                throw new IllegalArgumentException(message);
            }
            if (length > otherAsLiteral.size()) {
                String message = Strings.concat(59, "Ran off end of other: 0, ", length, ", ", otherAsLiteral.size());
                throw new IllegalArgumentException(message);
            }
            byte[] thisBytes = bytes;
            byte[] thatBytes = otherAsLiteral.bytes;
            int thisLimit = getOffsetIntoBytes() + length;
            // Walks both arrays in step from their own offsets and returns false at the first
            // differing byte.
            for (int thisIndex = getOffsetIntoBytes(), thatIndex = otherAsLiteral.getOffsetIntoBytes();
                    thisIndex < thisLimit; thisIndex++, thatIndex++) {
                if (thisBytes[thisIndex] != thatBytes[thatIndex]) {
                    return false;
                }
            }
            return true;
        } else {
            // A Request of another kind with the same size decides equality itself, with this
            // value as the argument.
            return other.equals(this);
        }
    }


    @Override
    public final String toString2(Charset charset) {
        // Decodes exactly size() bytes, starting at the offset, with the given charset.
        return new String(bytes, getOffsetIntoBytes(), size(), charset);
    }

    @Override
    public final void writeTo(ByteOutput output) throws IOException {
        output.write(bytes, getOffsetIntoBytes(), size());
    }

    @Override
    public final boolean isValidUtf8() {
        int offset = getOffsetIntoBytes();
        return Utf8Utils.isWellFormed(bytes, offset, offset + size());
    }
}
