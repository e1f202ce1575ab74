package au.com.lanvobex.humm;

/**
 * The measurement service's log: statusLog takes its progress messages (to logcat, tag "FA").
 */
public final class LogSanitizer {
    public final LogChannel statusLog = new LogChannel("FA", android.util.Log.VERBOSE);

    /**
     * An app id as it may appear in a log: null stays null, otherwise only its first two
     * characters are kept and the rest is masked with '*'.
     */
    public static String sanitize(String value) {
        if (value == null) {
            return null;
        }
        StringBuilder masked = new StringBuilder(value.length());
        for (int i = 0; i < value.length(); i++) {
            masked.append(i < 2 ? value.charAt(i) : '*');
        }
        return masked.toString();
    }
}
