package au.com.lanvobex.humm;

import java.io.IOException;

/**
 * Where EntryWriterStream puts what it does not extract to files: entry headers, the data of
 * compressed entries and the central directory, each at its offset in the archive being rebuilt.
 */
public interface OutputSink {
    /** Starts a new stored part with the first length bytes of header. */
    void writeHeader(byte[] header, int length) throws IOException;

    /** Records the header of an entry whose data is extracted to its own file. */
    void writeFileHeader(byte[] header) throws IOException;

    /** Writes length bytes of data at position offset of the current part. */
    void writeAt(long position, byte[] data, int offset, int length) throws IOException;
}
