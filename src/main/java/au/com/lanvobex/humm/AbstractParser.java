package au.com.lanvobex.humm;
import com.google.protobuf.MessageLite;

/** Base class for parsers of {@link MessageLite} messages. */
public abstract class AbstractParser<MessageType extends MessageLite>
    implements MessageMarker<MessageType> {

  static {
    // Calls Internal.ensureLoaded once, when this class is first initialised.
    Internal.ensureLoaded();
  }
}
