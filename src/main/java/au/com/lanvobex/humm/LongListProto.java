/*
 * Message for one history index and its timestamp list; newBuilder wraps a fresh instance, and the
 * static setters assign its fields directly.
 */
package au.com.lanvobex.humm;

import java.util.List;

/**
 * One index of an EventHistory with its timestamps (in seconds).
 */
public final class LongListProto extends ProtoMessageBase {
    public int index;
    public List<Long> values;

    public static ProtoMessageBase.Builder newBuilder() {
        return new ProtoMessageBase.Builder(new LongListProto());
    }

    public static void setIndex(LongListProto message, int index) {
        message.index = index;
    }

    /**
     * The list is stored as given, not copied.
     */
    public static void setValues(LongListProto message, List<Long> values) {
        message.values = values;
    }
}
