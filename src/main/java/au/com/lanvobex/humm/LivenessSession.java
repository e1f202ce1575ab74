package au.com.lanvobex.humm;

import com.wellenix.idfb.liveness.Liveness;

/**
 * State of one liveness run shared by its presenter and the camera adapter (LivenessCallbackAdapter):
 * the engine, the screen and the listener for errors.
 */
public abstract class LivenessSession {
    public LivenessPresenter.View view;

    public Liveness liveness;

    public LivenessManager.Listener listener;

    /** The screen, which runs work on the UI thread. */
    public static LivenessPresenter.View uiRunner(LivenessSession session) {
        return session.view;
    }
}
