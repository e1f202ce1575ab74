/*
 * Byte sink contract: write takes byteCount bytes from a Buffer, with flush, close and a per-sink
 * Timeout.
 */
package au.com.lanvobex.humm;
import okio.Timeout;
import okio.Buffer;

import java.io.Closeable;
import java.io.Flushable;
import java.io.IOException;

public interface RawSink extends Closeable, Flushable {

    @Override
    void close() throws IOException;

    @Override
    void flush() throws IOException;

    Timeout timeout();

    void write(Buffer source, long byteCount) throws IOException;
}
