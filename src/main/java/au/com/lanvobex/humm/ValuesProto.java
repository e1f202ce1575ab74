package au.com.lanvobex.humm;

import java.util.List;

/**
 * The values of an EventHistory: its two bit sets as 64-bit words, its largest timestamp per index
 * and its timestamp list per index.
 */
public final class ValuesProto extends ProtoMessageBase {
    public List<Long> boolValues;
    public List<Long> boolKnown;
    public List<LongValueProto> longValues;
    public List<LongListProto> listValues;

    public static ProtoMessageBase.Builder newBuilder() {
        return new ProtoMessageBase.Builder(new ValuesProto());
    }

    public static void setBoolValues(ValuesProto message, List<Long> words) {
        message.boolValues = words;
    }

    public static void setBoolKnown(ValuesProto message, List<Long> words) {
        message.boolKnown = words;
    }

    public static void setLongValues(ValuesProto message, List<LongValueProto> values) {
        message.longValues = values;
    }

    public static void setListValues(ValuesProto message, List<LongListProto> lists) {
        message.listValues = lists;
    }
}
