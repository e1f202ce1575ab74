/*
 * Base message type: subclasses supply computeSerializedSize and writeTo, which return 0 and write
 * nothing here. serializeTo writes a message into a caller's array and checks that the array was
 * filled exactly. getSerializedSize recomputes the size on each call and stores it in
 * memoizedSize. toString renders the message as proto text, or returns an error string when
 * reflection fails.
 */
package au.com.lanvobex.humm;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;

public class ProtoMessage {
    /**
     * Holds -1 until getSerializedSize first stores a size.
     */
    public volatile int memoizedSize = -1;

    public int computeSerializedSize() {
        return 0;
    }

    /**
     * Writes from offset 0, and length must equal the bytes written: length 10 with 8 bytes
     * written throws IllegalStateException reporting 2 bytes remaining.
     */
    public static final void serializeTo(ProtoMessage message, byte[] bytes, int length) {
        try {
            BufferOutput output = new BufferOutput(bytes, 0, length);
            message.writeTo(output);
            if (output.buffer.remaining() == 0) {
                return;
            }
            throw new IllegalStateException(String.format("Did not write as much data as expected, %s bytes remaining.", Integer.valueOf(output.buffer.remaining())));
        } catch (IOException e) {
            // The checked IOException is rethrown unchecked, so callers need no handling for it.
            throw new RuntimeException("Serializing to a byte array threw an IOException (should never happen).", e);
        }
    }

    public void writeTo(BufferOutput output) throws IOException {
    }

    /**
     * Object.clone throws CloneNotSupportedException unless the runtime class implements
     * Cloneable; clone() delegates here, so overriding this changes both.
     */
    public ProtoMessage cloneMessage() throws CloneNotSupportedException {
        return (ProtoMessage) super.clone();
    }

    public Object clone() throws CloneNotSupportedException {
        return cloneMessage();
    }

    /**
     * Recomputes the size on every call; the memoized value is stored but not consulted.
     */
    public final int getSerializedSize() {
        int size = computeSerializedSize();
        this.memoizedSize = size;
        return size;
    }

    public String toString() {
        try {
            StringBuffer stringBuffer = new StringBuffer();
            ButtonUtils.appendProtoText(null, this, new StringBuffer(), stringBuffer);
            return stringBuffer.toString();
        } catch (IllegalAccessException e) {
            String message = String.valueOf(e.getMessage());
            // The message goes through String.valueOf, so a null message yields "Error printing
            // proto: null".
            return message.length() != 0 ? "Error printing proto: ".concat(message) : new String("Error printing proto: ");
        } catch (InvocationTargetException e) {
            String message = String.valueOf(e.getMessage());
            return message.length() != 0 ? "Error printing proto: ".concat(message) : new String("Error printing proto: ");
        }
    }
}
