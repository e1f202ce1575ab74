package au.com.lanvobex.humm;

/**
 * Log tag of the liveness step (LivenessFragment and its listeners, LivenessSubmissionHandler).
 */
public final class LivenessConstants {
    public static final String TAG = "Liveness";

    private LivenessConstants() {
    }
}
