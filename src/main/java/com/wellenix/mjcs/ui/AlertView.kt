package com.wellenix.mjcs.ui

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

import au.com.lanvobex.humm.runAlert
import com.shophumm.R

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.launch

/**
 * The scanner's banner for image-quality problems (document not in view, glare, blur, low
 * resolution). Its children come from the layout: alert_container holding alert_image and
 * alert_text. show (or setMessage) runs runAlert for the type on the main thread: the banner shakes
 * in, stays for showAlertTime and fades out, then no new alert is shown for coolDownTime. While an
 * alert is showing or cooling down, further requests are dropped.
 */
class AlertView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /** The quality problems the scanner reports; toAlertType maps the check names to these. */
    enum class AlertType {
        DOCUMENT_DETECTED,
        GLARE,
        BLUR,
        LOW_RESOLUTION,
        UNDEFINED
    }

    /** What the banner shows for one alert type: its text and, when not 0, its image. */
    class Alert(val alertType: AlertType, @DrawableRes val imageResId: Int, @StringRes val textResId: Int)

    private val alerts = listOf(
        Alert(AlertType.DOCUMENT_DETECTED, 0, R.string.MJCS_no_rectangle),
        Alert(AlertType.GLARE, 0, R.string.MJCS_glare_detected),
        Alert(AlertType.BLUR, 0, R.string.MJCS_blur_detected),
        Alert(AlertType.LOW_RESOLUTION, 0, R.string.MJCS_low_resolution_detected)
    )

    var isAlertShowing: Boolean = false

    var isCoolingDown: Boolean = false

    /** How long one alert stays, fade-out included, in milliseconds. */
    var showAlertTime: Long = 3000L

    /** How long after an alert no other alert is shown, in milliseconds. */
    var coolDownTime: Long = 2000L

    private val job: Job = SupervisorJob()

    private val scope = CoroutineScope(Dispatchers.Main + job)

    fun getAlerts(): List<Alert> = alerts

    /** Shows the alert for type unless one is showing or cooling down. */
    fun show(type: AlertType) {
        if (isAlertShowing || isCoolingDown) {
            return
        }
        scope.launch { runAlert(type) }
    }

    /** The name the customer journey screen uses for show. */
    fun setMessage(type: AlertType) = show(type)

    /**
     * Hides the banner showAlertTime after it appeared even if the alert's coroutine was cancelled
     * on the way (for example when the view was detached).
     */
    fun startAutoHide() {
        postDelayed({
            if (isAlertShowing) {
                findViewById<View>(R.id.alert_container)?.visibility = View.INVISIBLE
                isAlertShowing = false
            }
        }, showAlertTime)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        job.cancelChildren()
        isAlertShowing = false
        isCoolingDown = false
    }
}
