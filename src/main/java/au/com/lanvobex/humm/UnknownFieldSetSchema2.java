/*
 * Adapts lite protobuf messages to the unknown-field schema. Values of each wire kind are stored
 * as tag/value pairs in an UnknownFieldSetLite held on the GeneratedMessageLite. A message's set
 * starts as the shared DEFAULT_INSTANCE and is replaced by a fresh one before writing. mergeValues
 * joins two sets, and getFromBuilder and finalizeBuilder clear isMutable to freeze a set.
 */
package au.com.lanvobex.humm;

import java.util.Arrays;

// Tags are the field number shifted left by 3 bits, combined with the wire type.
public class UnknownFieldSetSchema2 extends UnknownFieldSetSchema {

    /**
     * Wire type 5 marks a 32-bit fixed value; for field 3 the tag is (3 << 3) | 5 = 29.
     */
    @Override
    public void addFixed32(Object message, int fieldNumber, int value) {
        ((UnknownFieldSetLite) message)
                .storeField((fieldNumber << 3) | 5, value);
    }

    /**
     * Wire type 1 marks a 64-bit fixed value; for field 3 the tag is 25.
     */
    @Override
    public void addFixed64(Object message, int fieldNumber, long value) {
        ((UnknownFieldSetLite) message)
                .storeField((fieldNumber << 3) | 1, value);
    }

    /**
     * Wire type 3 marks the start of a group, and the nested set is stored as the value.
     */
    @Override
    public void addGroup(Object message, int fieldNumber, Object value) {
        ((UnknownFieldSetLite) message)
                .storeField((fieldNumber << 3) | 3, (UnknownFieldSetLite) value);
    }

    /**
     * Wire type 2 marks a length-delimited value, such as bytes or a string.
     */
    @Override
    public void addLengthDelimited(Object message, int fieldNumber, ByteString value) {
        ((UnknownFieldSetLite) message).storeField((fieldNumber << 3) | 2, value);
    }

    /**
     * Wire type 0 marks a varint; for field 1 the tag is 8.
     */
    @Override
    public void addVarint(Object message, int fieldNumber, long value) {
        ((UnknownFieldSetLite) message).storeField((fieldNumber << 3) | 0, value);
    }

    @Override
    public Object getBuilderFromMessage(Object message) {
        GeneratedMessageLite m = (GeneratedMessageLite) message;
        UnknownFieldSetLite unknownFields = m.unknownFields;
        // The default instance is shared by all messages, so it is swapped for a fresh set on the
        // message before anything is written into it.
        if (unknownFields == UnknownFieldSetLite.DEFAULT_INSTANCE) {
            unknownFields = UnknownFieldSetLite.newInstance();
            m.unknownFields = unknownFields;
        }
        return unknownFields;
    }

    @Override
    public Object readValue(Object message) {
        return ((GeneratedMessageLite) message).unknownFields;
    }

    @Override
    public void finalizeBuilder(Object value) {
        ((GeneratedMessageLite) value).unknownFields.isMutable = false;
    }

    @Override
    public Object mergeValues(Object value1, Object value2) {
        UnknownFieldSetLite lhs = (UnknownFieldSetLite) value1;
        UnknownFieldSetLite rhs = (UnknownFieldSetLite) value2;
        // If rhs equals the default instance, lhs itself is returned. Otherwise a new mutable set
        // is built with the lhs entries first, then the rhs entries. For example, counts 2 and 3
        // give 5 entries, with rhs copied in from index 2.
        if (!rhs.equals(UnknownFieldSetLite.DEFAULT_INSTANCE)) {
            int size = lhs.count + rhs.count;
            int[] tags = Arrays.copyOf(lhs.tags, size);
            System.arraycopy(rhs.tags, 0, tags, lhs.count, rhs.count);
            Object[] objects = Arrays.copyOf(lhs.objects, size);
            System.arraycopy(rhs.objects, 0, objects, lhs.count, rhs.count);
            lhs = new UnknownFieldSetLite(size, tags, objects, true);
        }
        return lhs;
    }

    @Override
    public Object newBuilder() {
        return UnknownFieldSetLite.newInstance();
    }

    @Override
    public void setBuilder(Object message, Object object) {
        GeneratedMessageLite m = (GeneratedMessageLite) message;
        m.unknownFields = (UnknownFieldSetLite) object;
    }

    @Override
    public void setValue(Object message, Object value) {
        GeneratedMessageLite m = (GeneratedMessageLite) message;
        UnknownFieldSetLite unknownFields = (UnknownFieldSetLite) value;
        m.unknownFields = unknownFields;
    }

    @Override
    public Object getFromBuilder(Object value) {
        UnknownFieldSetLite unknownFields = (UnknownFieldSetLite) value;
        unknownFields.isMutable = false;
        return unknownFields;
    }

    @Override
    public boolean hasNext(Reader reader) {
        return false;
    }
}
