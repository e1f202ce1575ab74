package au.com.lanvobex.humm;

/**
 * One index of an EventHistory with its value (the largest timestamp, in seconds).
 */
public final class LongValueProto extends ProtoMessageBase {
    public int index;
    public long value;

    public static ProtoMessageBase.Builder newBuilder() {
        return new ProtoMessageBase.Builder(new LongValueProto());
    }

    public static void setIndex(LongValueProto message, int index) {
        message.index = index;
    }

    public static void setValue(LongValueProto message, long value) {
        message.value = value;
    }
}
