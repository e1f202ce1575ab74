package au.com.lanvobex.humm;

import java.nio.ByteBuffer;

/**
 * Validates and encodes UTF-8 for the copied protobuf runtime code.
 */
public abstract class Utf8Encoder {

    /**
     * Continues validating bytes[index..limit) from a previous partial state (0 at the start).
     * Returns 0 when the bytes end on a complete, well-formed character, -1 when they are
     * malformed, and another value when they end inside a character.
     */
    public abstract int partialState(int state, byte[] bytes, int index, int limit);

    /**
     * Encodes in into out from offset, using at most length bytes; returns the index after the
     * last byte written.
     */
    public abstract int encodeInto(CharSequence in, byte[] out, int offset, int length);

    /**
     * Encodes sequence into buffer from its position, advancing the position.
     */
    public void encodeIntoBuffer(CharSequence sequence, ByteBuffer buffer) {
        encodeIntoBufferFallback(sequence, buffer);
    }

    /**
     * Encodes sequence into any buffer through a byte array, advancing the buffer's position.
     */
    public static void encodeIntoBufferFallback(CharSequence sequence, ByteBuffer buffer) {
        byte[] bytes = new byte[sequence.length() * 3];
        int end = Utf8Utils.impl.encodeInto(sequence, bytes, 0, bytes.length);
        buffer.put(bytes, 0, end);
    }
}
