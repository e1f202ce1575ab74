package au.com.lanvobex.humm;

/**
 * Whether the host app is a debuggable build; MobileSdk.init sets it.
 */
public class DebugFlags {
    public static boolean DEBUG = false;
}
