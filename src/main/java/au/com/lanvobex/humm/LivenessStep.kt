package au.com.lanvobex.humm

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.wellenix.idfb.liveness.models.Action

/**
 * One prompt of the liveness test: the action asked for (null while calibrating), its message and
 * its animation (LivenessFragment.calibrate / nextAction show them on the action fragment).
 */
data class LivenessStep(val action: Action?, @StringRes val messageRes: Int, @DrawableRes val animationRes: Int)
