package au.com.lanvobex.humm;

/**
 * The experiment switch that lets an EventHistory keep each timestamp once (off unless set); where
 * it is on, the app's ConfigKeys.UNIQUE_TIMESTAMPS setting decides.
 */
public final class ExperimentFlags {
    public static volatile boolean active = false;

    private ExperimentFlags() {
    }

    public static boolean isActive() {
        return active;
    }
}
