/*
 * Receives the liveness SDK's callbacks and forwards each one to the LivenessFragment held as
 * controller. Errors go to the fragment's upload listener, and head angles become calibration
 * prompts until a centred pose is seen. Actions become the next prompt, and both captured bitmaps
 * and the final result are queued on the submission handler's pending list. The controller's
 * finished flag is shared state: a centred pose sets it, and once it is set further angle
 * callbacks are ignored. Initialisation completion is passed to the UI thread, where liveness is
 * started.
 */
package au.com.lanvobex.humm;

import android.graphics.Bitmap;

import com.wellenix.idfb.liveness.models.Action;
import com.wellenix.idfb.liveness.models.ActionResultState;
import com.wellenix.idfb.liveness.models.AggregatedResult;
import com.shophumm.R;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class LivenessEventListener implements LivenessSdkListener {
    public final LivenessFragment controller;

    public LivenessEventListener(LivenessFragment livenessFragment) {
        this.controller = livenessFragment;
    }

    @Override
    public void onError(com.wellenix.idfb.liveness.models.Error error) {
        // The error code and message are logged and then passed on unchanged.
        // Nothing reaches the upload listener when none is set.
        StringBuilder sb = new StringBuilder("onError() -> ");
        sb.append("Code: ");
        sb.append(error.code);
        sb.append(" Message: ");
        sb.append(error.message);
        Logger.info(LivenessConstants.TAG, sb.toString());
        UploadResultFragment.UploadListener uploadListener = this.controller.listener;
        if (uploadListener != null) {
            uploadListener.onError(error.code, error.message);
        }
    }

    @Override
    public void onAngle(boolean detected, float angleX, float angleY) {
        PoseStep poseStep;
        Logger.info(LivenessConstants.TAG, "onAngle()");
        Logger.debug(LivenessConstants.TAG, "onAngle() -> " + "Detected: " + detected);
        // Angle callbacks do nothing once finished is true or when no face is detected; nothing
        // shown here sets finished back to false.
        if (!this.controller.finished) {
            if (detected) {
                Logger.debug(LivenessConstants.TAG, "X: " + angleX + "  Y: " + angleY);
                // Vertical checks run before horizontal ones, with a limit of 10 for Y and 15 for
                // X, so angleX 20 with angleY 12 gives DOWN, not LEFT. A positive X asks for LEFT
                // and a negative X for RIGHT.
                if (angleY > 10.0f) {
                    Logger.debug(LivenessConstants.TAG, "Pose -> " + PoseDirection.DOWN.name());
                    poseStep = new PoseStep();
                    poseStep.direction = PoseDirection.DOWN;
                    poseStep.textResId = R.string.MJCS_action_liveness_calibrate_down;
                    poseStep.iconResId = R.drawable.ic_liveness_calibrate;
                } else if (angleY < -10.0f) {
                    Logger.debug(LivenessConstants.TAG, "Pose -> " + PoseDirection.UP.name());
                    poseStep = new PoseStep();
                    poseStep.direction = PoseDirection.UP;
                    poseStep.textResId = R.string.MJCS_action_liveness_calibrate_up;
                    poseStep.iconResId = R.drawable.ic_liveness_calibrate;
                } else if (angleX > 15.0f) {
                    Logger.debug(LivenessConstants.TAG, "Pose -> " + PoseDirection.LEFT.name());
                    poseStep = new PoseStep();
                    poseStep.direction = PoseDirection.LEFT;
                    poseStep.textResId = R.string.MJCS_action_liveness_calibrate_left;
                    poseStep.iconResId = R.drawable.ic_liveness_calibrate;
                } else if (angleX < -15.0f) {
                    Logger.debug(LivenessConstants.TAG, "Pose -> " + PoseDirection.RIGHT.name());
                    poseStep = new PoseStep();
                    poseStep.direction = PoseDirection.RIGHT;
                    poseStep.textResId = R.string.MJCS_action_liveness_calibrate_right;
                    poseStep.iconResId = R.drawable.ic_liveness_calibrate;
                } else {
                    Logger.debug(LivenessConstants.TAG, "Pose -> " + PoseDirection.NO_ACTION.name());
                    poseStep = new PoseStep();
                    poseStep.direction = PoseDirection.NO_ACTION;
                }
                // A centred pose ends calibration by setting finished instead of showing a prompt;
                // every other direction is sent to calibrate.
                if (poseStep.direction == PoseDirection.NO_ACTION) {
                    this.controller.finished = true;
                } else {
                    LivenessFragment.unwrap(this.controller).calibrate(poseStep);
                }
            }
        }
    }

    @Override
    public void onActionEvent(Action action) {
        Logger.info(LivenessConstants.TAG, "onActionEvent()");
        Logger.debug(LivenessConstants.TAG, "onActionEvent() -> Next Action: " + action.name());
        // PoseStep.Builder builds the prompt from the action, and the TiltStraight check reads the
        // action back from that step.
        PoseStep poseStep = PoseStep.Builder.build(action);
        // Every action except TiltStraight first sends a frame tagged liveness_template before the
        // next prompt is shown.
        if (poseStep.action != Action.TiltStraight) {
            LivenessFragment.unwrap(this.controller).sendFrame("liveness_template", -1L);
        }
        LivenessFragment.unwrap(this.controller).nextAction(poseStep);
    }

    @Override
    public void onNewImage(Bitmap bitmap) {
        // A null bitmap throws instead of being queued.
        if (bitmap != null) {
            Logger.info(LivenessConstants.TAG, "onNewImage()");
            LivenessSubmissionHandler submissionHandler = this.controller.submissionHandler;
            if (submissionHandler != null) {
                ObservableList<Object> submitterQueueImpl = submissionHandler.pendingQueue;
                // The queue listener hears of the bitmap only when add reports that the item was
                // added.
                if (submitterQueueImpl.items.add(bitmap)) {
                    ObservableList.Listener<Object> queueListener = submitterQueueImpl.listener;
                    if (queueListener != null) {
                        queueListener.onAdded(bitmap);
                    }
                }
            } else {
                // Reaching here means the fragment's submission handler was never set, so the
                // callback fails instead of dropping the image.
                Intrinsics.throwUninitializedPropertyAccessException("livenessSubmissionHandler");
                throw null;
            }
        } else {
            Intrinsics.throwParameterIsNull("image");
            throw null;
        }
    }

    @Override
    public void onResultEvent(AggregatedResult aggregatedResult) {
        Logger.info(LivenessConstants.TAG, "onResultEvent()");
        Logger.debug(LivenessConstants.TAG, "onResultEvent() -> Result Action: " + " + " + aggregatedResult.finalResult.name());
        // The camera is paused before the result is queued.
        LivenessFragment.unwrap(this.controller).pauseCamera();
        LivenessSubmissionHandler submissionHandler = this.controller.submissionHandler;
        if (submissionHandler != null) {
            ObservableList<Object> submitterQueueImpl = submissionHandler.pendingQueue;
            // Results go onto the same pending queue as the bitmaps, behind any images already
            // added.
            if (submitterQueueImpl.items.add(aggregatedResult)) {
                ObservableList.Listener<Object> queueListener = submitterQueueImpl.listener;
                if (queueListener != null) {
                    queueListener.onAdded(aggregatedResult);
                }
            }
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("livenessSubmissionHandler");
            throw null;
        }
    }

    @Override
    public void onActionEventAudit(ActionResultState actionResultState) {
        // Audit events are only logged; a null state throws.
        if (actionResultState != null) {
            Logger.info(LivenessConstants.TAG, "onActionEventAudit()");
            return;
        }
        Intrinsics.throwParameterIsNull("action");
        throw null;
    }

    @Override
    public void onInitializationDone() {
        final class InitializationDoneCallback extends Lambda implements Function0 {
            @Override
            public Object invoke() {
                Logger.info(LivenessConstants.TAG, "onInitializationDone()");
                // Initialised is marked before liveness is started, both inside the Function0 that
                // runOnUi runs on the UI thread.
                LivenessFragment.unwrap(LivenessEventListener.this.controller).setInitialized(true);
                LivenessFragment.unwrap(LivenessEventListener.this.controller).startLiveness();
                return Unit.INSTANCE;
            }

            public InitializationDoneCallback() {
                super(0);
            }
        }
        LivenessFragment.unwrap(this.controller).runOnUi(new InitializationDoneCallback());
    }
}
