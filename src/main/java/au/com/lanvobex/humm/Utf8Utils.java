package au.com.lanvobex.humm;

import java.nio.Buffer;
import java.nio.ByteBuffer;

/**
 * UTF-8 helpers: encoded length, encoding into arrays and buffers, and validity checks.
 */
public final class Utf8Utils {
    /**
     * The processor is chosen only when both unsafe access and unaligned access are reported
     * available; otherwise the fallback encoder is used.
     */
    public static final Utf8Encoder impl =
            UnsafeSupport.hasUnsafe && UnsafeSupport.hasUnalignedAccess
                    ? new Utf8Processor()
                    : new Utf8Fallback();

    public static boolean isWellFormed(byte[] input, int off, int len) {
        // The scan starts in state 0, meaning nothing is pending. The range counts as well-formed
        // only if it also ends in state 0.
        return impl.partialState(0, input, off, len) == 0;
    }

    /*
     * Packs the lead byte at {@code off - 1} and the continuation bytes from {@code off} up to
     * {@code limit} into a partial decoding state, or returns -1 when they cannot start a valid
     * UTF-8 sequence.
     */
    public static int partialStateOf(byte[] array, int off, int limit) {
        // The lead byte is read from off - 1, so off must be at least 1.
        byte lastByte = array[off - 1];
        int bytesLeft = limit - off;

        // Only 0, 1 or 2 trailing bytes are accepted. Any other count throws AssertionError, and
        // that includes a limit below off.
        switch (bytesLeft) {
            case 0:
                // Bytes compare signed, and (byte) 0xF4 is -12. So the ASCII leads 0..127 and the
                // leads 0xF5..0xFF (-11..-1) all give -1.
                return (lastByte > (byte) 0xF4) ? -1 : lastByte;
            case 1:
                // (byte) 0xBF is -65, so only continuation bytes 0x80..0xBF (-128..-65) pass. The
                // second byte is shifted left 8 bits and packed with XOR, as in packThreeBytes.
                return (lastByte <= (byte) 0xF4 && array[off] <= (byte) 0xBF)
                        ? lastByte ^ (array[off] << 8)
                        : -1;
            case 2:
                return packThreeBytes(lastByte, array[off], array[off + 1]);
            default:
                throw new AssertionError();
        }
    }

    /**
     * Returns the number of bytes in the UTF-8-encoded form of {@code sequence}. For a string,
     * this method is equivalent to {@code string.getBytes(UTF_8).length}.
     *
     * @throws UnpairedSurrogateException if {@code sequence} contains an unpaired surrogate
     * @throws IllegalArgumentException if the length does not fit in an int
     */
    public static int encodedLength(CharSequence sequence) {
        int utf16Length = sequence.length();
        int utf8Length = utf16Length;
        int i = 0;

        // This loop optimizes for pure ASCII.
        while (i < utf16Length && sequence.charAt(i) < 0x80) {
            i++;
        }

        // This loop optimizes for chars less than 0x800.
        for (; i < utf16Length; i++) {
            char c = sequence.charAt(i);
            if (c < 0x800) {
                // (0x7f - c) >>> 31 is 1 only when c is above 0x7F. For example, c = 0xE9 gives
                // 0x7F - 0xE9 = -106, whose sign bit adds 1 byte.
                utf8Length += ((0x7f - c) >>> 31); // branch-free
            } else {
                // General case for the remaining chars, including surrogate pairs.
                int extraLength = 0;
                // This loop consumes the rest of the sequence, and the break below then ends the
                // outer loop.
                int end = sequence.length();
                for (; i < end; i++) {
                    char ch = sequence.charAt(i);
                    if (ch < 0x800) {
                        extraLength += ((0x7f - ch) >>> 31);
                    } else {
                        // A char at 0x800 or above takes 3 bytes, which is 2 more than its one
                        // UTF-16 unit. A surrogate pair is 2 units and 4 bytes, so it also adds 2
                        // and the low half is skipped.
                        extraLength += 2;
                        if (Character.MIN_SURROGATE <= ch && ch <= Character.MAX_SURROGATE) {
                            if (Character.codePointAt(sequence, i) < Character.MIN_SUPPLEMENTARY_CODE_POINT) {
                                // codePointAt returns the lone surrogate itself, which is below
                                // 0x10000, so a high surrogate without a partner or a stray low
                                // surrogate throws here.
                                throw new UnpairedSurrogateException(i, end);
                            }
                            i++;
                        }
                    }
                }
                utf8Length += extraLength;
                break;
            }
        }

        // The count starts at utf16Length and only grows, so a smaller value means the int
        // wrapped. Adding 2^32 in the message restores the true count.
        if (utf8Length < utf16Length) {
            // The int length wrapped around.
            throw new IllegalArgumentException("UTF-8 length does not fit in int: " +
                    (utf8Length + (1L << 32)));
        }
        return utf8Length;
    }

    /*
     * Encodes {@code in} into {@code out} with the shared implementation.
     */
    public static int encodeInto(CharSequence in, byte[] out, int offset, int length) {
        return impl.encodeInto(in, out, offset, length);
    }

    /**
     * Encodes the given characters into {@code buffer} using UTF-8 encoding.
     *
     * @param sequence the source sequence
     * @param buffer   the target buffer
     */
    public static void encodeIntoBuffer(CharSequence sequence, ByteBuffer buffer) {
        Utf8Encoder delegate = impl;

        if (buffer.hasArray()) {
            int offset = buffer.arrayOffset();
            // The result is used as an index into the backing array, so arrayOffset is subtracted
            // to get a buffer position. The Buffer cast keeps the position call on the Buffer
            // method.
            int encoded = encodeInto(sequence, buffer.array(), offset + buffer.position(),
                    buffer.remaining());
            ((Buffer) buffer).position(encoded - offset);
        } else if (buffer.isDirect()) {
            delegate.encodeIntoBuffer(sequence, buffer);
        } else {
            // This branch is for buffers with no accessible array that are not direct, such as
            // read-only heap buffers.
            Utf8Encoder.encodeIntoBufferFallback(sequence, buffer);
        }
    }

    /**
     * The signed range checks are the same as in partialStateOf. byte1 fills bits 0-7, byte2 is
     * shifted 8 bits and byte3 16 bits.
     */
    public static int packThreeBytes(int byte1, int byte2, int byte3) {
        return (byte1 > (byte) 0xF4 || byte2 > (byte) 0xBF || byte3 > (byte) 0xBF)
                ? -1 : byte1 ^ (byte2 << 8) ^ (byte3 << 16);
    }

}
