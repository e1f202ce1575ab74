/*
 * Lists field value kinds, each paired with its default value; ENUM and MESSAGE have a null
 * default.
 */
package au.com.lanvobex.humm;
import com.google.protobuf.ByteString;

public enum FieldType4 {

    INT(0), LONG(0L), FLOAT(0.0f), DOUBLE(0.0), BOOLEAN(false), STRING(""), BYTE_STRING(ByteString.EMPTY), ENUM(null), MESSAGE(null);

    public final Object defaultValue;

    FieldType4(Object defaultValue) {
        this.defaultValue = defaultValue;
    }

}
