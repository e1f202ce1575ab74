/*
 * Reads a sequence of files as one stream. The constructor opens the first file. When a read
 * reaches the end of the current file, openNextFile closes it and opens the next one from the
 * enumeration. currentStream is null once the files run out, and from then on every read returns
 * -1.
 */
package au.com.lanvobex.humm;

import androidx.annotation.Nullable;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.Objects;

public final class SequenceFileInputStream extends InputStream {
    public final Enumeration<File> files;

    @Nullable
    public InputStream currentStream;

    public SequenceFileInputStream(final Enumeration<File> files) throws IOException {
        this.files = files;
        openNextFile();
    }

    /**
     * Closing before replacing keeps at most one file open at a time.
     */
    public final void openNextFile() throws IOException {
        if (currentStream != null) {
            currentStream.close();
        }
        currentStream = files.hasMoreElements()
                ? new FileInputStream(files.nextElement())
                : null;
    }

    public void close() throws IOException {
        super.close();
        if (currentStream != null) {
            currentStream.close();
            currentStream = null;
        }
    }

    public int read() throws IOException {
        while (currentStream != null) {
            final int n = currentStream.read();
            if (n != -1) {
                return n;
            }
            openNextFile();
        }
        return -1;
    }

    public int read(final byte[] b, final int off, final int len) throws IOException {
        // Checked before the array, so reading after the end returns -1 even for a null array.
        if (currentStream == null) {
            return -1;
        }
        Objects.requireNonNull(b);
        // Bad offset or length throws IndexOutOfBoundsException. A zero length returns 0 without
        // touching any file.
        if (off >= 0 && len >= 0 && len <= b.length - off) {
            if (len == 0) {
                return 0;
            }
            do {
                final int n = currentStream.read(b, off, len);
                // A result of 0 or -1 moves on to the next file, so one call never returns bytes
                // from two files.
                if (n > 0) {
                    return n;
                }
                openNextFile();
            } while (currentStream != null);
            return -1;
        }
        throw new IndexOutOfBoundsException();
    }
}
