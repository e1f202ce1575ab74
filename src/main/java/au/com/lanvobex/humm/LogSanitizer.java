package au.com.lanvobex.humm;

/**
 * The measurement service's log: statusLog takes its progress messages (to logcat, tag "FA").
 */
public final class LogSanitizer {
    public final LogChannel statusLog = new LogChannel("FA", android.util.Log.VERBOSE);
}
