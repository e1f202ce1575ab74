package au.com.lanvobex.humm;

/**
 * A Clearcut log event's message: the client data it carries, serialised as those bytes.
 */
public final class LogEventMessage extends ProtoMessage {
    public byte[] clientData = new byte[0];

    @Override
    public int computeSerializedSize() {
        return clientData.length;
    }

    @Override
    public void writeTo(BufferOutput output) {
        output.buffer.put(clientData);
    }
}
