package au.com.lanvobex.humm;

import com.google.protobuf.ByteString;
import java.io.IOException;

/**
 * Reads the fields of a protobuf message one at a time, under the short names the copied parser
 * code calls.
 */
public interface Reader {
    /** The tag of the field last read (field number shifted left by 3, plus the wire type). */
    int a() throws IOException;

    /** Reads the next tag and returns it, or Integer.MAX_VALUE at the end of the input. */
    int r() throws IOException;

    /** Reads a varint field's value. */
    long J() throws IOException;

    /** Reads a fixed 64-bit field's value. */
    long f() throws IOException;

    /** Reads a fixed 32-bit field's value. */
    int o() throws IOException;

    /** Reads a length-delimited field's bytes. */
    ByteString z() throws IOException;
}
