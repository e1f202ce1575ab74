package au.com.lanvobex.humm

import com.wellenix.idfb.liveness.models.Action

/**
 * The liveness action an action panel shows (LivenessActionFragment starts at Action.NoAction).
 */
data class ActionState(val action: Action) {
    companion object {
        fun fromAction(action: Action): ActionState = ActionState(action)
    }
}
