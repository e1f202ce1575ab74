package au.com.lanvobex.humm;

import android.util.Log;

import java.util.Locale;

/**
 * The Play Core clients' logger: one tag per client, messages given as a format and its
 * arguments, written to logcat at the given priority (android.util.Log's levels).
 */
public final class PlayLogger {

    public final String tag;

    public PlayLogger(String tag) {
        this.tag = "PlayCore:" + tag;
    }

    public final void log(int priority, String format, Object[] args) {
        if (Log.isLoggable(tag, priority)) {
            Log.println(priority, tag, format(format, args));
        }
    }

    public final void logError(Throwable error, String message) {
        Log.e(tag, message, error);
    }

    public final void warn(Throwable error, String format, Object[] args) {
        Log.w(tag, format(format, args), error);
    }

    private static String format(String format, Object[] args) {
        if (args == null || args.length == 0) {
            return format;
        }
        return String.format(Locale.US, format, args);
    }
}
