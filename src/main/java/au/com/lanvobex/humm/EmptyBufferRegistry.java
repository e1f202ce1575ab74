/*
 * Builds, once at class load, a shared static map from 22 integer keys to zero-length ByteBuffers.
 * The keys run from -9 to 14, and 3 and 4 are not added.
 */
package au.com.lanvobex.humm;

import java.nio.ByteBuffer;
import java.util.HashMap;

public class EmptyBufferRegistry {

    /**
     * The map is public and mutable, so every caller shares and can change the same map. Looking
     * up an absent key such as 3 returns null.
     */
    public static HashMap<Integer, ByteBuffer> buffers;

    static {
        buffers = new HashMap<>();
        // Each key gets its own buffer object with capacity 0, so any relative read from it throws
        // BufferUnderflowException.
        buffers.put(0, ByteBuffer.wrap(new byte[] {}));
        buffers.put(-1, ByteBuffer.wrap(new byte[] {}));
        buffers.put(1, ByteBuffer.wrap(new byte[] {}));
        buffers.put(-2, ByteBuffer.wrap(new byte[] {}));
        buffers.put(2, ByteBuffer.wrap(new byte[] {}));
        buffers.put(-3, ByteBuffer.wrap(new byte[] {}));
        buffers.put(-4, ByteBuffer.wrap(new byte[] {}));
        buffers.put(-5, ByteBuffer.wrap(new byte[] {}));
        buffers.put(5, ByteBuffer.wrap(new byte[] {}));
        buffers.put(-6, ByteBuffer.wrap(new byte[] {}));
        buffers.put(6, ByteBuffer.wrap(new byte[] {}));
        buffers.put(-7, ByteBuffer.wrap(new byte[] {}));
        buffers.put(7, ByteBuffer.wrap(new byte[] {}));
        buffers.put(-8, ByteBuffer.wrap(new byte[] {}));
        buffers.put(8, ByteBuffer.wrap(new byte[] {}));
        buffers.put(-9, ByteBuffer.wrap(new byte[] {}));
        buffers.put(9, ByteBuffer.wrap(new byte[] {}));
        buffers.put(10, ByteBuffer.wrap(new byte[] {}));
        buffers.put(11, ByteBuffer.wrap(new byte[] {}));
        buffers.put(12, ByteBuffer.wrap(new byte[] {}));
        buffers.put(13, ByteBuffer.wrap(new byte[] {}));
        buffers.put(14, ByteBuffer.wrap(new byte[] {}));
    }
}
