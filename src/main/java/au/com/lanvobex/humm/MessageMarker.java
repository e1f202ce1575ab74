package au.com.lanvobex.humm;

// Marker interface parameterised by a message type.
public interface MessageMarker<MessageType> {
}
