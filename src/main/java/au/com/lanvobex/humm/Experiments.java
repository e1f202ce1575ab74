package au.com.lanvobex.humm;

/**
 * The experiment switch that lets events carry the app's GA app id (off unless set).
 */
public final class Experiments {
    public static volatile boolean enabled = false;

    private Experiments() {
    }

    public static boolean isEnabled() {
        return enabled;
    }
}
