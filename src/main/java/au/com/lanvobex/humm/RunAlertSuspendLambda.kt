/*
 * Fills an AlertView's alert container from the first alert whose type matches, shows it with a
 * short horizontal shake, then fades and hides it on a fixed timeline. isAlertShowing is set while
 * the alert is visible, and isCoolingDown is set for coolDownTime afterwards.
 */
package au.com.lanvobex.humm

import android.view.View
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.CycleInterpolator
import android.view.animation.TranslateAnimation
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout

import com.wellenix.mjcs.ui.AlertView
import com.shophumm.R

import kotlinx.coroutines.delay

// Shows the alert matching the given type with a shake, fades it out and then blocks new alerts for the cool-down time.
suspend fun AlertView.runAlert(alertType: AlertView.AlertType) {

    // If no alert matches, nothing is filled in or shown, yet the timed fade, hide and cool-down
    // below still run.
    getAlerts().firstOrNull {
        it.alertType == alertType
    }?.let { alert ->
        findViewById<AppCompatImageView>(R.id.alert_image).setImageResource(alert.imageResId)
        findViewById<TextView>(R.id.alert_text).setText(context.getStringValue(alert.textResId))

        findViewById<ConstraintLayout>(R.id.alert_container).visibility = View.VISIBLE
        isAlertShowing = true

        val duration: Long = 300

        // The view moves 0 to 10 px sideways, and CycleInterpolator(7F) repeats that seven times
        // within 300 ms.
        val shakeAnimation: Animation = TranslateAnimation(0F, 10F, 0F, 0F).apply {
            this.duration = duration
            this.interpolator = CycleInterpolator(7F)
        }

        findViewById<ConstraintLayout>(R.id.alert_container).startAnimation(shakeAnimation)

        startAutoHide()
    }

    // The show time is split 90/10: with showAlertTime 3000, the fade starts at 2700 ms and the
    // container hides 300 ms later.
    delay(((showAlertTime * 0.9).toLong()))

    val fadeOutAnimation: Animation = AlphaAnimation(1.0f, 0.0f).apply {
        duration = 200
        // Keeps the container transparent after the 200 ms fade, until it is set invisible.
        fillAfter = true
    }
    findViewById<ConstraintLayout>(R.id.alert_container).startAnimation(fadeOutAnimation)

    delay(((showAlertTime * 0.1).toLong()))

    findViewById<ConstraintLayout>(R.id.alert_container).visibility = View.INVISIBLE
    isAlertShowing = false
    isCoolingDown = true
    delay(coolDownTime)
    isCoolingDown = false
}
