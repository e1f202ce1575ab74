/*
 * Computes how many bytes a protobuf field value takes when encoded: computeElementSize adds the
 * tag size to computeElementSizeNoTag, which switches on the field type and casts the value to the
 * boxed type CodedOutputStream's sizer expects, so a value of the wrong class throws
 * ClassCastException.
 */
package au.com.lanvobex.humm;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.Internal;
import com.google.protobuf.MessageLite;
import com.google.protobuf.WireFormat;

/**
 * Encoded sizes of single protobuf field values, by wire type.
 */
public final class FieldSizes {
    private FieldSizes() {
    }

    /**
     * The size of one element: its tag for fieldNumber plus its value (a group counts its tag
     * twice, for start and end).
     */
    public static int computeElementSize(WireFormat.FieldType type, int fieldNumber, Object value) {
        // The tag is a varint of the field number and wire type: fields 1 to 15 take one byte, 16
        // to 2047 two. For field 1 holding INT32 150 the total is 1 + 2 = 3.
        int tagSize = CodedOutputStream.computeTagSize(fieldNumber);
        // A group has no length prefix; it ends with its own end tag, hence the doubling.
        if (type == WireFormat.FieldType.GROUP) {
            tagSize *= 2;
        }
        return tagSize + computeElementSizeNoTag(type, value);
    }

    public static int computeElementSizeNoTag(WireFormat.FieldType type, Object value) {
        switch (type) {
            case DOUBLE:
                return CodedOutputStream.computeDoubleSizeNoTag((Double) value);
            case FLOAT:
                return CodedOutputStream.computeFloatSizeNoTag((Float) value);
            case INT64:
                return CodedOutputStream.computeInt64SizeNoTag((Long) value);
            case UINT64:
                return CodedOutputStream.computeUInt64SizeNoTag((Long) value);
            // A negative INT32 is sign-extended and takes 10 bytes; SINT32 below zigzags, so -1
            // takes one.
            case INT32:
                return CodedOutputStream.computeInt32SizeNoTag((Integer) value);
            case FIXED64:
                return CodedOutputStream.computeFixed64SizeNoTag((Long) value);
            case FIXED32:
                return CodedOutputStream.computeFixed32SizeNoTag((Integer) value);
            case BOOL:
                return CodedOutputStream.computeBoolSizeNoTag((Boolean) value);
            case GROUP:
                return CodedOutputStream.computeGroupSizeNoTag((MessageLite) value);
            // Bytes may come as a ByteString or a raw byte array; both add a length prefix.
            case BYTES:
                return value instanceof ByteString
                        ? CodedOutputStream.computeBytesSizeNoTag((ByteString) value)
                        : CodedOutputStream.computeByteArraySizeNoTag((byte[]) value);
            // A string already encoded as a ByteString is sized as bytes; otherwise its UTF-8
            // length counts.
            case STRING:
                return value instanceof ByteString
                        ? CodedOutputStream.computeBytesSizeNoTag((ByteString) value)
                        : CodedOutputStream.computeStringSizeNoTag((String) value);
            case UINT32:
                return CodedOutputStream.computeUInt32SizeNoTag((Integer) value);
            case SFIXED32:
                return CodedOutputStream.computeSFixed32SizeNoTag((Integer) value);
            case SFIXED64:
                return CodedOutputStream.computeSFixed64SizeNoTag((Long) value);
            case SINT32:
                return CodedOutputStream.computeSInt32SizeNoTag((Integer) value);
            case SINT64:
                return CodedOutputStream.computeSInt64SizeNoTag((Long) value);
            case MESSAGE:
                return CodedOutputStream.computeMessageSizeNoTag((MessageLite) value);
            // An enum is sized by its number, whether passed as the enum constant or as a bare
            // Integer.
            case ENUM:
                return value instanceof Internal.EnumLite
                        ? CodedOutputStream.computeEnumSizeNoTag(((Internal.EnumLite) value).getNumber())
                        : CodedOutputStream.computeEnumSizeNoTag((Integer) value);
            default:
                throw new RuntimeException("There is no way to get here, but the compiler thinks otherwise.");
        }
    }
}
