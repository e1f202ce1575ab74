package au.com.lanvobex.humm;

/**
 * A ProtoWriter that writes to a coded output.
 */
public final class CodedProtoWriter implements ProtoWriter {
    public final CodedOutput output;

    public CodedProtoWriter(CodedOutput output) {
        this.output = output;
    }
}
