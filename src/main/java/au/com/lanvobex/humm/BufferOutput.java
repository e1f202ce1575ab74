package au.com.lanvobex.humm;

import java.nio.ByteBuffer;

/**
 * The output a ProtoMessage serialises into: a byte buffer over length bytes of an array from an
 * offset. What remains of the buffer after writing tells how much was left unwritten.
 */
public final class BufferOutput {
    public final ByteBuffer buffer;

    public BufferOutput(byte[] bytes, int offset, int length) {
        this.buffer = ByteBuffer.wrap(bytes, offset, length);
    }
}
