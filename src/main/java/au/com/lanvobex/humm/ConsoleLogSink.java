package au.com.lanvobex.humm;

import android.util.Log;

/**
 * Log sink that writes each line to logcat under its tag.
 */
public final class ConsoleLogSink implements LogSink {
    public final String tag;

    public ConsoleLogSink(String tag) {
        this.tag = tag;
    }

    @Override
    public void log(String message) {
        Log.d(tag, message);
    }
}
