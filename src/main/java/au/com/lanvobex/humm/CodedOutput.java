/*
 * A thin wrapper over protobuf's CodedOutputStream. Each tagged write passes straight through, and
 * the static computeXSize methods give the bytes the matching writeX will produce, so callers can
 * size a message before writing it.
 */
package au.com.lanvobex.humm;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedOutputStream;
import java.io.IOException;

/**
 * The coded output of the copied protobuf runtime code: encoded field sizes, and writes of
 * tagged fields, both through protobuf's CodedOutputStream.
 */
public final class CodedOutput {
    public final CodedOutputStream stream;

    public CodedOutput(CodedOutputStream stream) {
        this.stream = stream;
    }

    public void writeTag(int fieldNumber, int wireType) throws IOException {
        stream.writeTag(fieldNumber, wireType);
    }

    /**
     * The value is written as an unsigned varint, not zigzag-encoded, so a negative long takes ten
     * bytes.
     */
    public void writeVarint64(int fieldNumber, long value) throws IOException {
        stream.writeUInt64(fieldNumber, value);
    }

    public void writeFixed64(int fieldNumber, long value) throws IOException {
        stream.writeFixed64(fieldNumber, value);
    }

    public void writeFixed32(int fieldNumber, int value) throws IOException {
        stream.writeFixed32(fieldNumber, value);
    }

    public void writeBytes(int fieldNumber, ByteString value) throws IOException {
        stream.writeBytes(fieldNumber, value);
    }

    public static int computeTagSize(int fieldNumber) {
        return CodedOutputStream.computeTagSize(fieldNumber);
    }

    public static int computeVarint64Size(int fieldNumber, long value) {
        return CodedOutputStream.computeUInt64Size(fieldNumber, value);
    }

    /**
     * A fixed64 payload is always eight bytes after the tag. For example, field 1 has a one-byte
     * tag, giving 9.
     */
    public static int computeFixed64Size(int fieldNumber) {
        return CodedOutputStream.computeTagSize(fieldNumber) + 8;
    }

    /**
     * A fixed32 is the tag plus four bytes. For example, field 16 needs a two-byte tag because 16
     * shifted left by 3 is 128, giving 6.
     */
    public static int computeFixed32Size(int fieldNumber) {
        return CodedOutputStream.computeTagSize(fieldNumber) + 4;
    }

    /**
     * The size counts the tag, the varint length prefix and the bytes themselves.
     */
    public static int computeBytesSize(int fieldNumber, ByteString value) {
        return CodedOutputStream.computeBytesSize(fieldNumber, value);
    }
}
