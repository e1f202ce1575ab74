package au.com.lanvobex.humm;

import com.wellenix.idfb.liveness.Liveness;
import com.wellenix.idfb.liveness.models.Configuration;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlinx.coroutines.CoroutineScope;

/**
 * Presenter of the liveness step. LivenessFragment is its view; the concrete presenter
 * (UploadPresenter) sets view and liveness. Written from the calls of LivenessFragment and
 * LivenessInputListener.
 */
public abstract class LivenessPresenter extends LivenessSession {

    /**
     * What the presenter asks of the liveness screen (LivenessInputListener's name for it).
     */
    public interface LivenessView {
        void showCameraFragment();

        void calibrate(PoseStep step);

        void sendFrame(String templateKey, long durationMs);

        void nextAction(PoseStep step);

        void runOnUi(Function0<Unit> action);

        void initCamera(ImageLoadCallback callback);

        void dismissLoading();

        void showActionFragment();

        void showUploadProgress();

        void showTimeout();

        void showUnreachable();

        void pauseCamera();

        void resumeCamera();

        void dismissProgress();

        void createActionFragment();

        Liveness initLiveness(LivenessCallback callback);

        void setActionsEnabled(boolean enabled);

        /** Shows a camera template for durationMs (-1: until replaced). */
        default void showFrameTemplate(String templateKey, long durationMs) {
            sendFrame(templateKey, durationMs);
        }

        /** Before the test starts: frames flow and the proceed button is off. */
        default void prepareForTest() {
            setActionsEnabled(false);
            resumeCamera();
        }
    }

    /** LivenessFragment's name for the same view. */
    public interface View extends LivenessView {
    }

    public CoroutineScope scope;

    public Configuration configuration;

    /** Ends the session: the running test is interrupted and the presenter's work cancelled. */
    public void closeSession() {
        if (liveness != null) {
            liveness.interruptTest();
        }
        if (scope != null) {
            kotlinx.coroutines.CoroutineScopeKt.cancel(scope, null);
        }
    }

    /** The progress overlay's retry button. */
    public abstract void onProgressOverlayRetry();

    /** The progress overlay's cancel button. */
    public abstract void onProgressOverlayCancel();
}
