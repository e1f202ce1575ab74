/*
 * Splits an incoming byte stream of archive entries. A parser reads each entry header, then the
 * entry body goes either to a file under outputDir (uncompressed, non-directory entries) or to the
 * sink at computed offsets. remainingBytes and bufferOffset keep progress across write calls, so a
 * body may arrive over any number of calls. After a central-directory entry, every later byte is
 * appended to the sink after that header.
 */
package au.com.lanvobex.humm;

import androidx.annotation.NonNull;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public final class EntryWriterStream extends OutputStream {
    public final EntryHeaderParser parser;
    public ArchiveEntry currentEntry;
    public FileOutputStream currentStream;
    public long remainingBytes;
    public long bufferOffset;
    public final OutputSink sink;
    public final File outputDir;

    public EntryWriterStream(final File outputDir, final OutputSink sink) {
        parser = new EntryHeaderParser();
        this.outputDir = outputDir;
        this.sink = sink;
    }

    public void write(final int b) throws IOException {
        write(new byte[]{ (byte)b });
    }

    public void write(@NonNull final byte[] data) throws IOException {
        write(data, 0, data.length);
    }

    public void write(final byte[] data, int offset, int length) throws IOException {
        while (length > 0) {
            // Both counters at zero mean the next bytes start a new header.
            if (remainingBytes == 0 && bufferOffset == 0) {
                final int n = parser.parse(data, offset, length);
                // n is how many header bytes the parser consumed, and -1 ends this call.
                if (n == -1) {
                    return;
                }
                offset += n;
                length -= n;
                currentEntry = parser.getEntry();
                if (currentEntry.isCentralDirectory) {
                    remainingBytes = 0;
                    sink.writeHeader(currentEntry.headerBytes, currentEntry.headerBytes.length);
                    // With a nonempty header, bufferOffset stays above zero, so parsing is never
                    // entered again.
                    bufferOffset = currentEntry.headerBytes.length;
                } else if (currentEntry.isUncompressed() && !currentEntry.isDirectory()) {
                    sink.writeFileHeader(currentEntry.headerBytes);
                    // Names that resolve outside outputDir throw here, before any file is created.
                    final File outputFile = resolveEntryFile(outputDir, currentEntry.name);
                    outputFile.getParentFile().mkdirs();
                    remainingBytes = currentEntry.size;
                    currentStream = new FileOutputStream(outputFile);
                } else {
                    sink.writeHeader(currentEntry.headerBytes, currentEntry.headerBytes.length);
                    remainingBytes = currentEntry.size;
                }
            }
            // Directory entries consume no body bytes in this branch.
            if (!currentEntry.isDirectory()) {
                int l;
                if (currentEntry.isCentralDirectory) {
                    l = length;
                    sink.writeAt(bufferOffset, data, offset, l);
                    bufferOffset += l;
                } else if (currentEntry.isUncompressed()) {
                    l = (int)Math.min(length, remainingBytes);
                    currentStream.write(data, offset, l);
                    remainingBytes -= l;
                    if (remainingBytes == 0) {
                        // The file is closed as soon as its last declared byte is written.
                        currentStream.close();
                    }
                } else {
                    l = (int)Math.min(length, remainingBytes);
                    // The target position is header length plus bytes already written. With a
                    // header of 30, a size of 100 and 60 remaining, the write goes at 70.
                    sink.writeAt(currentEntry.headerBytes.length + currentEntry.size - remainingBytes, data, offset, l);
                    remainingBytes -= l;
                }
                offset += l;
                length -= l;
            }
        }
    }

    /**
     * Compares canonical paths, so ".." segments are resolved first. Appending the separator stops
     * a sibling such as out2 from matching a base of out.
     */
    private static File resolveEntryFile(final File dir, final String name) throws IOException {
        final File file = new File(dir, name);
        String base = dir.getCanonicalPath();
        if (!base.endsWith(File.separator)) {
            base = base + File.separator;
        }
        if (!file.getCanonicalPath().startsWith(base)) {
            throw new IOException("Entry is outside of the target directory: " + name);
        }
        return file;
    }

}
