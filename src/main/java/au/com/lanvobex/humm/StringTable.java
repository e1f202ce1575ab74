package au.com.lanvobex.humm;

/**
 * The SDK's table of hidden strings (the service's log tag, the web page's parts, a debug method
 * name), looked up by index. The table itself is not in the project's sources, so every lookup
 * answers the default its caller passes.
 */
public class StringTable {

    public static String get(int index, String defaultValue) {
        return defaultValue;
    }
}
