package au.com.lanvobex.humm;

import com.shophumm.R;
import com.wellenix.idfb.liveness.models.Action;

/**
 * One prompt of the liveness test: a calibration direction (LivenessEventListener.onAngle) or the
 * next action the engine asks for (Builder.build), with its message and animation.
 */
public final class PoseStep {
    public PoseDirection direction = PoseDirection.NO_ACTION;
    public int textResId;
    public int iconResId;
    public Action action;

    public static final class Builder {
        /** The step for an engine action: its message and the liveness animation. */
        public static PoseStep build(Action action) {
            PoseStep step = new PoseStep();
            step.action = action;
            step.iconResId = R.drawable.ic_liveness_calibrate;
            switch (action) {
                case Smile:
                    step.textResId = R.string.action_smile;
                    break;
                case Frown:
                    step.textResId = R.string.action_frown;
                    break;
                case TiltLeft:
                    step.textResId = R.string.action_tilt_left;
                    break;
                case TiltRight:
                    step.textResId = R.string.action_tilt_right;
                    break;
                case TiltUp:
                    step.textResId = R.string.action_tilt_up;
                    break;
                case TiltDown:
                    step.textResId = R.string.action_tilt_down;
                    break;
                case TiltStraight:
                    step.textResId = R.string.action_tilt_straight;
                    break;
                default:
                    step.textResId = R.string.action_no_action;
                    break;
            }
            return step;
        }
    }
}
