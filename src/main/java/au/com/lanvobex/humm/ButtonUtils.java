package au.com.lanvobex.humm;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

/**
 * Reads and writes the SafeParcelable layout of Play services parcels: an object header (field id
 * 20293 followed by the object's byte size), then one field after another, each an int header
 * (field id in the low 16 bits, size in the high 16 bits or, when those are 0xFFFF, in the next
 * int) and its data. Reading is SafeParcelReader's, writing SafeParcelWriter's, under the names
 * the parcel classes of this package call.
 */
public final class ButtonUtils {

    private ButtonUtils() {
    }

    // ---- writing ----

    /** Opens a variable-size field (or, with id 20293, the object header); returns its data start. */
    public static int beginVariableData(Parcel parcel, int id) {
        parcel.writeInt(id | 0xFFFF0000);
        parcel.writeInt(0);
        return parcel.dataPosition();
    }

    /** Writes the size of the field opened at start, now that its data is written. */
    public static void finishVariableData(Parcel parcel, int start) {
        int end = parcel.dataPosition();
        parcel.setDataPosition(start - 4);
        parcel.writeInt(end - start);
        parcel.setDataPosition(end);
    }

    public static int beginObjectHeader(Parcel parcel, int id) {
        return beginVariableData(parcel, id);
    }

    public static void finishObjectHeader(Parcel parcel, int start) {
        finishVariableData(parcel, start);
    }

    /** Writes the header of a fixed-size field; its data (size bytes) follows. */
    public static void writeHeader(Parcel parcel, int id, int size) {
        if (size >= 0xFFFF) {
            parcel.writeInt(id | 0xFFFF0000);
            parcel.writeInt(size);
        } else {
            parcel.writeInt(id | (size << 16));
        }
    }

    public static void writeString(Parcel parcel, int id, String value, boolean writeNull) {
        SafeParcelWriter.writeString(parcel, id, value, writeNull);
    }

    public static void writeParcelable(Parcel parcel, int id, Parcelable value, int flags, boolean writeNull) {
        SafeParcelWriter.writeParcelable(parcel, id, value, flags, writeNull);
    }

    // ---- reading ----

    /** Reads the object header; returns the position where the object's data ends. */
    public static int readHeader(Parcel parcel) {
        return SafeParcelReader.validateObjectHeader(parcel);
    }

    public static int readObjectHeader(Parcel parcel) {
        return SafeParcelReader.validateObjectHeader(parcel);
    }

    public static int readFieldSize(Parcel parcel, int header) {
        return SafeParcelReader.readSize(parcel, header);
    }

    /** Fails unless a field of size bytes has the expected size. */
    public static void checkFieldSize(Parcel parcel, int size, int expected) {
        if (size != expected) {
            String hex = Integer.toHexString(size);
            throw new SafeParcelReader.ParseException("Expected size " + expected + " got " + size + " (0x" + hex + ")", parcel);
        }
    }

    public static int readInt(Parcel parcel, int header) {
        return SafeParcelReader.readInt(parcel, header);
    }

    public static int readIntField(Parcel parcel, int header) {
        return SafeParcelReader.readInt(parcel, header);
    }

    public static long readLongField(Parcel parcel, int header) {
        return SafeParcelReader.readLong(parcel, header);
    }

    public static String readStringField(Parcel parcel, int header) {
        return SafeParcelReader.createString(parcel, header);
    }

    public static boolean readBoolean(Parcel parcel, int header) {
        return SafeParcelReader.readBoolean(parcel, header);
    }

    public static IBinder readBinder(Parcel parcel, int header) {
        return SafeParcelReader.readIBinder(parcel, header);
    }

    public static <T extends Parcelable> T readParcelable(Parcel parcel, int header, Parcelable.Creator<T> creator) {
        return SafeParcelReader.createParcelable(parcel, header, creator);
    }

    public static void skipField(Parcel parcel, int header) {
        SafeParcelReader.skipUnknownField(parcel, header);
    }

    public static void skipUnknownField(Parcel parcel, int header) {
        SafeParcelReader.skipUnknownField(parcel, header);
    }

    /** Fails unless the reader stands exactly at end, the position readHeader returned. */
    public static void validateObjectEnd(Parcel parcel, int end) {
        SafeParcelReader.ensureAtEnd(parcel, end);
    }

    public static void finishObject(Parcel parcel, int end) {
        SafeParcelReader.ensureAtEnd(parcel, end);
    }

    // ---- checks ----

    /** Returns value, failing when it is null or empty. */
    public static String checkNotEmpty(String value) {
        if (value == null || value.isEmpty()) {
            throw new IllegalArgumentException("Given String is empty or null");
        }
        return value;
    }

    // ---- proto text ----

    /**
     * Appends a ProtoMessage as text to buf: each public instance field on its own line as
     * "name: value" (strings quoted), nested messages as "name <" ... ">" indented by two more
     * spaces, array fields (other than byte arrays) one line per element. Null values print
     * nothing. identifier is the field name the value is printed under (null for the top level);
     * indent holds the current indentation and is restored on return.
     */
    public static void appendProtoText(String identifier, Object value, StringBuffer indent, StringBuffer buf)
            throws IllegalAccessException, java.lang.reflect.InvocationTargetException {
        if (value == null) {
            return;
        }
        if (value instanceof ProtoMessage) {
            int indentLength = indent.length();
            if (identifier != null) {
                buf.append(indent).append(protoFieldName(identifier)).append(" <\n");
                indent.append("  ");
            }
            for (java.lang.reflect.Field field : value.getClass().getFields()) {
                int modifiers = field.getModifiers();
                if (java.lang.reflect.Modifier.isStatic(modifiers) || field.getName().startsWith("memoized")) {
                    continue;
                }
                Object fieldValue = field.get(value);
                if (fieldValue != null && fieldValue.getClass().isArray() && !(fieldValue instanceof byte[])) {
                    int length = java.lang.reflect.Array.getLength(fieldValue);
                    for (int i = 0; i < length; i++) {
                        appendProtoText(field.getName(), java.lang.reflect.Array.get(fieldValue, i), indent, buf);
                    }
                } else {
                    appendProtoText(field.getName(), fieldValue, indent, buf);
                }
            }
            if (identifier != null) {
                indent.setLength(indentLength);
                buf.append(indent).append(">\n");
            }
            return;
        }
        buf.append(indent).append(protoFieldName(identifier)).append(": ");
        if (value instanceof String) {
            buf.append('"').append(((String) value).replace("\\", "\\\\").replace("\"", "\\\"")).append('"');
        } else if (value instanceof byte[]) {
            buf.append('"').append(java.util.Arrays.toString((byte[]) value)).append('"');
        } else {
            buf.append(value);
        }
        buf.append("\n");
    }

    // A field name in proto text form: "fooBar_" -> "foo_bar".
    private static String protoFieldName(String name) {
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < name.length(); i++) {
            char c = name.charAt(i);
            if (i == name.length() - 1 && c == '_') {
                break;
            }
            if (Character.isUpperCase(c)) {
                if (i > 0) {
                    out.append('_');
                }
                out.append(Character.toLowerCase(c));
            } else {
                out.append(c);
            }
        }
        return out.toString();
    }
}
