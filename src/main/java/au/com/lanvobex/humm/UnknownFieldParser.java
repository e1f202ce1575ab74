/*
 * Abstract reader of protobuf unknown fields. Subclasses supply the value type T, the builder type
 * B and the add method for each wire type. parseField decodes one tag and routes its payload to
 * the matching add method, recursing for groups.
 */
package au.com.lanvobex.humm;
import com.google.protobuf.ByteString;

import java.io.IOException;

public abstract class UnknownFieldParser<T, B> {
  public abstract boolean hasNext(Reader r);

  public abstract T readValue(Object obj);

  public abstract B newBuilder();

  public abstract B getBuilder(Object obj);

  public abstract void setValue(Object obj, T t);

  public abstract void setBuilder(Object obj, B b);

  public abstract T getFromBuilder(B b);

  public abstract void finalizeBuilder(Object obj);

  public abstract T mergeValues(T t, T t2);

  public abstract void addVarint(B fields, int fieldNumber, long value);

  public abstract void addFixed32(B fields, int fieldNumber, int value);

  public abstract void addFixed64(B fields, int fieldNumber, long value);

  public abstract void addLengthDelimited(B fields, int fieldNumber, ByteString value);

  public abstract void addGroup(B fields, int fieldNumber, T value);

  public final boolean parseField(B fields, Reader reader) throws IOException {
    int tag = reader.a();
    // Tag 26 splits into field 3 and wire type 2, the length-delimited case.
    int fieldNumber = tag >>> 3;
    int wireType = tag & 7;
    switch (wireType) {
      case 0:
        addVarint(fields, fieldNumber, reader.J());
        return true;
      case 1:
        addFixed64(fields, fieldNumber, reader.f());
        return true;
      case 2:
        addLengthDelimited(fields, fieldNumber, reader.z());
        return true;
      case 3:
        B subFields = newBuilder();
        // A group's end tag reuses its field number with wire type 4, so field 5 gives 44.
        int endTag = fieldNumber << 3 | 4;
        // Nested fields are parsed into a fresh builder until the reader's r() returns
        // Integer.MAX_VALUE, or until a nested call meets wire type 4 and returns false.
        while (reader.r() != Integer.MAX_VALUE && parseField(subFields, reader)) {
          // reads the group's fields until its end tag
        }
        if (endTag != reader.a()) {
          throw ProtoParseException.invalidEndTag();
        }
        addGroup(fields, fieldNumber, getFromBuilder(subFields));
        return true;
      case 4:
        return false;
      case 5:
        addFixed32(fields, fieldNumber, reader.o());
        return true;
      default:
        throw ProtoParseException.invalidWireType();
    }
  }
}
