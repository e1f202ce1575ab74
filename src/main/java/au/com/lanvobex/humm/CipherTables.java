package au.com.lanvobex.humm;

/**
 * Per-position character shifts and the packet signature NetworkSender.buildPayload uses. The
 * collector's own tables are not in the project's sources: every shift here is 0 and the signature
 * empty, so a packet goes out as its JSON text, Base64-encoded, followed by its CRC32.
 */
public class CipherTables {
    public static final int[] ASCII_SHIFTS = new int[26];
    public static final int[] TWO_BYTE_SHIFTS = new int[26];
    public static final int[] THREE_BYTE_SHIFTS = new int[26];
    public static final int[] UPPER_BMP_SHIFTS = new int[26];
    public static final int[] SURROGATE_SHIFTS = new int[26];
    public static final String SIGNATURE = "";
}
