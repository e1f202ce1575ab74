package au.com.lanvobex.humm;

/**
 * One entry of a ZIP archive as its local file header describes it (EntryHeaderParser reads it):
 * the raw header bytes, the entry name, the size of its data as stored, and whether it is stored
 * uncompressed. An entry made from bytes that are not a local file header stands for the
 * central directory, which ends the entries.
 */
public final class ArchiveEntry {
    public final byte[] headerBytes;
    public final String name;
    public final long size;
    public final int compressionMethod;
    public final boolean isCentralDirectory;

    public ArchiveEntry(byte[] headerBytes, String name, long size, int compressionMethod, boolean isCentralDirectory) {
        this.headerBytes = headerBytes;
        this.name = name;
        this.size = size;
        this.compressionMethod = compressionMethod;
        this.isCentralDirectory = isCentralDirectory;
    }

    public boolean isUncompressed() {
        return compressionMethod == 0;
    }

    public boolean isDirectory() {
        return name != null && name.endsWith("/");
    }
}
