/*
 * Lists the liveness actions with integer codes 0 to 7 in declaration order, and its companion
 * maps codes back to actions. Each constant also takes a string resource id.
 */
package com.wellenix.idfb.liveness.models;

import androidx.annotation.StringRes;

import kotlin.jvm.internal.DefaultConstructorMarker;

import com.shophumm.R;

public enum Action {
    Smile(0, R.string.action_smile),
    Frown(1, R.string.action_frown),
    TiltLeft(2, R.string.action_tilt_left),
    TiltRight(3, R.string.action_tilt_right),
    TiltUp(4, R.string.action_tilt_up),
    TiltDown(5, R.string.action_tilt_down),
    TiltStraight(6, R.string.action_tilt_straight),
    NoAction(7, R.string.action_no_action);

    /**
     * Codes are what gets parcelled, for example by ActionResultState, so each must stay unique
     * and unchanged for a value to survive a round trip.
     */
    public final int code;

    private Action(int code, @StringRes int stringID) {
        this.code = code;
    }

    public static final Action.Companion companion = new Action.Companion((DefaultConstructorMarker) null);

    public static final class Companion {

        private Companion() {
        }

        // Unknown codes map to NoAction.
        public final Action fromCode(int code) {
            // Linear scan over values(); the first constant with a matching code wins.
            for (Action action : Action.values()) {
                if (action.code == code) {
                    return action;
                }
            }
            return Action.NoAction;
        }

        // Swaps the left and right tilts; every other code maps as in fromCode.
        public final Action fromCodeMirrored(int code) {
            // Example: code 2 is TiltLeft and returns TiltRight, code 4 returns TiltUp, and code
            // 99 returns NoAction.
            Action action = Action.companion.fromCode(code);
            if (action == Action.TiltLeft) {
                return Action.TiltRight;
            }
            if (action == Action.TiltRight) {
                return Action.TiltLeft;
            }
            return fromCode(code);
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
