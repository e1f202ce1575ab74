/*
 * Shared helpers for protobuf-lite messages. It provides hash helpers that match the JDK's Boolean
 * and Long hashCode results, and a type-checked message merge. A UTF-8 charset and a zero-length
 * byte array are set up once in the static initialiser.
 */
package au.com.lanvobex.humm;

import com.google.protobuf.AbstractMessageLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLite;

import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.util.Objects;

public final class ProtoUtil {
  public static final byte[] EMPTY_BYTES;
  public static final Charset UTF8;

  public static int hashBoolean(boolean v) {
    return v ? 1231 : 1237;
  }

  public static int hashLong(long value) {
    // Folds the high 32 bits into the low ones; 1L << 32 becomes 1 after the xor and the int cast.
    return (int) (value ^ value >>> 32);
  }

  public static Object mergeMessages(Object left, Object right) {
    MessageLite.Builder builder = ((MessageLite) left).toBuilder();
    MessageLite source = (MessageLite) right;
    AbstractMessageLite.Builder abstractBuilder = (AbstractMessageLite.Builder) builder;
    Objects.requireNonNull(abstractBuilder);
    GeneratedMessageLite.Builder generatedBuilder = (GeneratedMessageLite.Builder) abstractBuilder;
    // The right message must be an instance of the left builder's default-instance class, or
    // IllegalArgumentException is thrown. buildPartial then returns the merged message without
    // checking required fields.
    if (!generatedBuilder.getDefaultInstanceForType().getClass().isInstance(source)) {
      throw new IllegalArgumentException("mergeFrom(MessageLite) can only merge messages of the same type.");
    }
    generatedBuilder.mergeFrom((GeneratedMessageLite) source);
    return generatedBuilder.buildPartial();
  }

  static {
    UTF8 = Charset.forName("UTF-8");
    Charset.forName("ISO-8859-1");
    byte[] empty = new byte[0];
    EMPTY_BYTES = empty;
    ByteBuffer.wrap(empty);
    // Same size checks a coded input stream runs over the empty buffer.
    int length = empty.length;
    try {
      if (length < 0) {
        throw new ProtoParseException("CodedInputStream encountered an embedded string or message which claimed to have negative size.");
      }
      if (0 - 0 + length > Integer.MAX_VALUE) {
        throw ProtoParseException.limitExceeded();
      }
    } catch (ProtoParseException e) {
      // The error is rethrown unchecked because a static initialiser cannot throw a checked
      // exception.
      throw new IllegalArgumentException(e);
    }
  }
}
