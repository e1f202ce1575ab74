package au.com.lanvobex.humm;

import com.google.protobuf.InvalidProtocolBufferException;

/**
 * A protobuf parse failure of the copied parser code, with the factories it throws from.
 */
public class ProtoParseException extends InvalidProtocolBufferException {

    /** Read by the unknown-field code before it throws; it carries no information (always 0). */
    public static final int code = 0;

    public ProtoParseException(String description) {
        super(description);
    }

    public static ProtoParseException invalidEndTag() {
        return new ProtoParseException("Protocol message end-group tag did not match expected tag.");
    }

    public static ProtoParseException invalidWireType() {
        return new ProtoParseException("Protocol message tag had invalid wire type.");
    }

    public static ProtoParseException limitExceeded() {
        return new ProtoParseException("Protocol message was too large.  May be malicious.  "
                + "Use CodedInputStream.setSizeLimit() to increase the size limit.");
    }
}
