package au.com.lanvobex.humm;

/**
 * What a message-info factory builds for one message class: the description of the message's
 * fields that a schema is made from. It declares no members of its own here.
 */
public interface MessageInfo {
}
