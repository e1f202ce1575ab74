/*
 * Lists the outcomes of one liveness action with codes 0 to 4 and maps codes back through its
 * companion.
 */
package com.wellenix.idfb.liveness.models;

import kotlin.jvm.internal.DefaultConstructorMarker;

import com.shophumm.R;

public enum ActionResult {
    Failed(0, R.string.action_result_failed),
    Passed(1, R.string.action_result_passed),
    ActionTimedOut(2, R.string.result_action_timeout),
    Interrupted(3, R.string.action_result_interrupted),
    Undefined(4, R.string.action_result_undefined);

    public final int code;

    private ActionResult(int code, int stringID) {
        this.code = code;
    }

    public static final ActionResult.Companion companion = new ActionResult.Companion((DefaultConstructorMarker) null);

    public static final class Companion {

        private Companion() {
        }

        // Unknown codes map to Undefined.
        public final ActionResult fromCode(int code) {
            // Example: code 2 returns ActionTimedOut, and code 7 matches nothing, so it returns
            // Undefined.
            for (ActionResult result : ActionResult.values()) {
                if (result.code == code) {
                    return result;
                }
            }
            return ActionResult.Undefined;
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
