/*
 * Wraps an InputStream so that at most a given number of bytes can be read through it, after which
 * every read reports end of stream. remaining counts down by each byte delivered, and close also
 * closes the wrapped stream and zeroes the count.
 */
package au.com.lanvobex.humm;

import java.io.IOException;
import java.io.InputStream;

public final class LimitedInputStream extends InputStream {
    public final InputStream wrapped;
    public long remaining;

    public LimitedInputStream(InputStream inputStream, long limit) {
        this.wrapped = inputStream;
        this.remaining = limit;
    }

    @Override
    public final void close() throws IOException {
        super.close();
        this.wrapped.close();
        this.remaining = 0;
    }

    @Override
    public final int read() throws IOException {
        long left = this.remaining;
        if (left <= 0) {
            return -1;
        }
        this.remaining = left - 1;
        return this.wrapped.read();
    }

    @Override
    public final int read(byte[] buffer, int offset, int length) throws IOException {
        long left = this.remaining;
        if (left <= 0) {
            return -1;
        }
        // The request is cut to what is left. For example, with 10 left and a length of 64 the
        // wrapped stream is asked for 10. The int cast cannot overflow because the minimum is
        // never larger than length.
        int read = this.wrapped.read(buffer, offset, (int) Math.min((long) length, left));
        if (read != -1) {
            this.remaining -= (long) read;
        }
        return read;
    }
}
