/*
 * Final outcomes of a liveness session with codes 0, 1, 3 and 4. There is no code 2, unlike
 * ActionResult, where 2 is ActionTimedOut. AggregatedResult parcels these by name, not by code.
 */
package com.wellenix.idfb.liveness.models;

import kotlin.jvm.internal.DefaultConstructorMarker;

import com.shophumm.R;

public enum Result {
    Failed(0, R.string.result_failed),
    Passed(1, R.string.result_passed),
    Interrupted(3, R.string.result_interrupted),
    Undefined(4, R.string.result_undefined);

    public final int code;

    private Result(int code, int stringID) {
        this.code = code;
    }

    public static final Result.Companion companion = new Result.Companion((DefaultConstructorMarker) null);

    public static final class Companion {

        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
