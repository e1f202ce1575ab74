package au.com.lanvobex.humm;

/** Listener of a liveness run (LivenessSession.listener). */
public final class LivenessManager {
    public interface Listener {
        /** The camera or the engine failed. */
        void onError(ActionResult2 result);
    }
}
