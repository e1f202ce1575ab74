package au.com.lanvobex.humm;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

/**
 * Reads ZIP local file headers from a stream that arrives in pieces. parse takes the next bytes;
 * it returns -1 while the header is incomplete (all bytes kept), else how many of the given bytes
 * completed it, and getEntry then gives the entry. Bytes that do not start with the local file
 * header signature end the entries: they make a central-directory entry at once.
 */
public final class EntryHeaderParser {
    private static final int LOCAL_HEADER_SIGNATURE = 0x04034b50;
    private static final int LOCAL_HEADER_SIZE = 30;

    private final ByteArrayOutputStream header = new ByteArrayOutputStream();
    private ArchiveEntry entry;

    public int parse(byte[] data, int offset, int length) {
        int consumed = 0;
        while (true) {
            byte[] bytes = header.toByteArray();
            ArchiveEntry parsed = complete(bytes);
            if (parsed != null) {
                entry = parsed;
                header.reset();
                return consumed;
            }
            if (consumed == length) {
                return -1;
            }
            int take = Math.min(length - consumed, missing(bytes));
            header.write(data, offset + consumed, take);
            consumed += take;
        }
    }

    public ArchiveEntry getEntry() {
        return entry;
    }

    /** How many more bytes the header needs before it can be judged again. */
    private static int missing(byte[] bytes) {
        if (bytes.length < 4) {
            return 4 - bytes.length;
        }
        if (bytes.length < LOCAL_HEADER_SIZE) {
            return LOCAL_HEADER_SIZE - bytes.length;
        }
        return LOCAL_HEADER_SIZE + readShort(bytes, 26) + readShort(bytes, 28) - bytes.length;
    }

    /** The entry the bytes make, or null while they are not yet a whole header. */
    private static ArchiveEntry complete(byte[] bytes) {
        if (bytes.length < 4) {
            return null;
        }
        if (readInt(bytes, 0) != LOCAL_HEADER_SIGNATURE) {
            return new ArchiveEntry(bytes, null, 0, -1, true);
        }
        if (bytes.length < LOCAL_HEADER_SIZE) {
            return null;
        }
        int nameLength = readShort(bytes, 26);
        if (bytes.length < LOCAL_HEADER_SIZE + nameLength + readShort(bytes, 28)) {
            return null;
        }
        String name = new String(bytes, LOCAL_HEADER_SIZE, nameLength, StandardCharsets.UTF_8);
        long size = readInt(bytes, 18) & 0xffffffffL;
        return new ArchiveEntry(bytes, name, size, readShort(bytes, 8), false);
    }

    private static int readShort(byte[] bytes, int at) {
        return (bytes[at] & 0xff) | ((bytes[at + 1] & 0xff) << 8);
    }

    private static int readInt(byte[] bytes, int at) {
        return readShort(bytes, at) | (readShort(bytes, at + 2) << 16);
    }
}
