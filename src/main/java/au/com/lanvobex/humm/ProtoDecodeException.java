package au.com.lanvobex.humm;

import com.google.protobuf.InvalidProtocolBufferException;

/**
 * A protocol message that can't be read, as the checks of a coded input stream report it.
 */
public final class ProtoDecodeException extends InvalidProtocolBufferException {
    public ProtoDecodeException(String message) {
        super(message);
    }

    public static ProtoDecodeException limitExceeded() {
        return new ProtoDecodeException("Protocol message was too large.  May be malicious.  "
                + "Use CodedInputStream.setSizeLimit() to increase the size limit.");
    }
}
