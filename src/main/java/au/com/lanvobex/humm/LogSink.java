package au.com.lanvobex.humm;

/**
 * Receives formatted log lines. The sinks are called as log (Logger, CompositeLogger), writeMessage
 * (FileMessageLogger) and write (LivenessLogger): each sink overrides log or writeMessage, and the
 * other names forward to it.
 */
public interface LogSink {

    default void log(String message) {
        writeMessage(message);
    }

    default void writeMessage(String message) {
        log(message);
    }

    default void write(String message) {
        log(message);
    }
}
