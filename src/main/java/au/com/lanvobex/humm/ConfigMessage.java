/*
 * Protobuf-lite message holding a label string and int settings for page size, max items and
 * timeout. bitField0_ records which fields have been assigned. Each static setter stores its value
 * and sets one presence bit, and hasMaxItems reads its bit back. dynamicMethod serves the runtime
 * by MethodToInvoke ordinal, returning a new instance, a Builder, the default instance or a lazily
 * built parser. DEFAULT_INSTANCE is created and registered in a static block, and every Builder
 * starts from it.
 */
package au.com.lanvobex.humm;
import com.google.protobuf.Parser;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.GeneratedMessageLite;

public final class ConfigMessage extends GeneratedMessageLite<ConfigMessage, ConfigMessage.Builder>
    implements MessageLiteOrBuilder {
  public ConfigMessage() {
    label_ = "";
  }
  /**
   * Presence bits: 0x01 for label, 0x08 for pageSize, 0x10 for maxItems and 0x20 for
   * timeoutMillis.
   */
  private int bitField0_;
  private int unusedCounter_;
  private int unusedIndex_;
  private int pageSize_;
  private String label_;
  public static void setPageSize(ConfigMessage message, int value) {
    // The bit is set even when the value is 0, so presence stays separate from the stored value.
    message.bitField0_ |= 0x00000008;
    message.pageSize_ = value;
   }

  public static void setLabel(ConfigMessage message, String value) {
    // Rejects a null label.
    value.getClass();
    message.bitField0_ |= 0x00000001;
    message.label_ = value;
  }

  public static void setMaxItems(ConfigMessage message, int value) {
    message.bitField0_ |= 0x00000010;
    message.maxItems_ = value;
  }

  public static void setTimeoutMillis(ConfigMessage message, int value) {
    message.bitField0_ |= 0x00000020;
    message.timeoutMillis_ = value;
  }

  private int maxItems_;
  private int timeoutMillis_;

  /**
   * Returns true once setMaxItems has been called, even with 0, and false on a fresh instance.
   */
  public final boolean hasMaxItems() {
    return (bitField0_ & 0x00000010) != 0;
  }

  public static Builder newBuilder() {
    // The builder is created from the shared default instance, not from a new message.
    return (Builder) DEFAULT_INSTANCE.createBuilder();
  }
  
  public static final class Builder extends
      GeneratedMessageLite.Builder<
          ConfigMessage, Builder> implements
      MessageLiteOrBuilder {
    public Builder() {
      super(getDefaultInstanceForBuilder());
    }

    public Builder(BuilderMarker marker) {
      super(getDefaultInstanceForBuilder());
    }
  }
  @Override
  public final Object dynamicMethod(
      GeneratedMessageLite.MethodToInvoke method,
      Object arg0, Object arg1) {
    // Dispatches on the position of the requested operation.
    switch (method.ordinal()) {
      case 0: {
        return (byte) 1;
      }
      case 1: {
        return null;
      }
      case 2: {
          Object[] objects = new Object[] {
            "",
            "",
            "",
            "",
            "",
            "",
            "",
          };
          String info = "";
          return newMessageInfo(
              DEFAULT_INSTANCE, info, objects);
      }
      case 3: {
        // Returns a fresh message whose label is "" and whose presence bits are all clear.
        return new ConfigMessage();
      }
      case 4: {
        return new Builder(null);
      }
      case 5: {
        return DEFAULT_INSTANCE;
      }
      // Double-checked lazy init. The unlocked read of the volatile PARSER returns quickly once it
      // is set, and the re-read under the class lock keeps two threads from each installing their
      // own parser.
      case 6: {
        Parser<ConfigMessage> parser = PARSER;
        if (parser == null) {
          synchronized (ConfigMessage.class) {
            parser = PARSER;
            if (parser == null) {
              parser = new GeneratedMessageLite.DefaultInstanceBasedParser<>(
                  DEFAULT_INSTANCE);
              PARSER = parser;
            }
          }
        }
        return parser;
    }
  }
  // Any ordinal without a case above ends here.
  throw new UnsupportedOperationException();
}


private static final ConfigMessage DEFAULT_INSTANCE;
static {
  // Registering the default instance with GeneratedMessageLite lets the runtime look it up by
  // class, for example when dynamicMethod builds message info.
  ConfigMessage defaultInstance = new ConfigMessage();
  DEFAULT_INSTANCE = defaultInstance;
  GeneratedMessageLite.registerDefaultInstance(
    ConfigMessage.class, defaultInstance);
}

public static ConfigMessage getDefaultInstance() {
  return DEFAULT_INSTANCE;
}

/**
 * Builder constructors call this, so every builder shares the single registered default.
 */
public static ConfigMessage getDefaultInstanceForBuilder() {
  return DEFAULT_INSTANCE;
}

private static volatile Parser<ConfigMessage> PARSER;
}
