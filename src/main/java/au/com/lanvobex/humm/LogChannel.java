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
}
