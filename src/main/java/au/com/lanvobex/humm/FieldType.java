/*
 * Lists field kinds, each paired with a default value; ENUM and MESSAGE have null instead of a
 * value.
 */
package au.com.lanvobex.humm;
import com.google.protobuf.ByteString;

/**
 * Types fields can have.
 */
public enum FieldType {
  INT(0),
  LONG(0L),
  FLOAT(0F),
  DOUBLE(0D),
  BOOLEAN(false),
  STRING(""),
  BYTE_STRING(ByteString.EMPTY),
  ENUM(null),
  MESSAGE(null);

  public final Object defaultValue;

  FieldType(Object defaultValue) {
    this.defaultValue = defaultValue;
  }
}
