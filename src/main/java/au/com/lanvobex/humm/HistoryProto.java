package au.com.lanvobex.humm;

/**
 * A snapshot of one EventHistory: its index, whether it started fresh (enabled), the values it was
 * restored from (previous, if any) and its current values.
 */
public final class HistoryProto extends ProtoMessageBase {
    public int index;
    public boolean enabled;
    public ValuesProto previous;
    public ValuesProto current;

    public static ProtoMessageBase.Builder newBuilder() {
        return new ProtoMessageBase.Builder(new HistoryProto());
    }

    public static void setIndex(HistoryProto message, int index) {
        message.index = index;
    }

    public static void setEnabled(HistoryProto message, boolean enabled) {
        message.enabled = enabled;
    }

    public static void setPrevious(HistoryProto message, ValuesProto previous) {
        message.previous = previous;
    }

    public static void setCurrent(HistoryProto message, ValuesProto current) {
        message.current = current;
    }
}
