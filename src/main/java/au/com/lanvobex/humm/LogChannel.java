package au.com.lanvobex.humm;

import android.util.Log;

/**
 * One level of a log: each message goes to logcat under the channel's tag and priority.
 */
public final class LogChannel {
    public final String tag;
    public final int priority;

    public LogChannel(String tag, int priority) {
        this.tag = tag;
        this.priority = priority;
    }

    public void log(String message) {
        Log.println(priority, tag, message);
    }

    /** The message followed by ", " and the value. */
    public void log(String message, Object value) {
        log(message + ", " + value);
    }

    /** The message followed by ", " and each value, comma separated. */
    public void log(String message, Object first, Object second) {
        log(message + ", " + first + ", " + second);
    }

    /** The message followed by ", " and the cause, with the cause's stack trace. */
    public void logWithCause(String message, Throwable cause) {
        log(message + ", " + cause + "\n" + Log.getStackTraceString(cause));
    }

    public void warn(String message) {
        log(message);
    }

    public void warn(String message, Object first, Object second) {
        log(message, first, second);
    }

    public void warnWithException(String message, Throwable cause) {
        logWithCause(message, cause);
    }

    public void writeMessage(String message) {
        log(message);
    }
}
