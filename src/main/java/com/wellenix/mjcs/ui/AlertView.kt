package com.wellenix.mjcs.ui

import android.content.Context
import android.os.Vibrator
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import au.com.lanvobex.humm.VibratorProvider
import au.com.lanvobex.humm.runAlert
import com.shophumm.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

/**
 * Scanner alert banner (layouts activity_fragment and customer_journey_fragment). Its children
 * alert_container, alert_image and alert_text come from the layout; [runAlert] fills and animates
 * them. One alert at a time: while an alert shows or cools down, new ones are dropped.
 */
class AlertView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /** The image-quality check an alert is about (HummExtensionsKt.toAlertType). */
    enum class AlertType {
        DOCUMENT_DETECTED,
        GLARE,
        BLUR,
        LOW_RESOLUTION,
        UNDEFINED
    }

    class Alert(val alertType: AlertType, @DrawableRes val imageResId: Int, @StringRes val textResId: Int)

    private val alerts: List<Alert> = listOf(
        Alert(AlertType.DOCUMENT_DETECTED, R.drawable.warning_stroke_icon, R.string.MJCS_no_rectangle),
        Alert(AlertType.GLARE, R.drawable.warning_stroke_icon, R.string.MJCS_glare_detected),
        Alert(AlertType.BLUR, R.drawable.warning_stroke_icon, R.string.MJCS_blur_detected),
        Alert(AlertType.LOW_RESOLUTION, R.drawable.warning_stroke_icon, R.string.MJCS_low_resolution_detected)
    )

    var isAlertShowing: Boolean = false

    var isCoolingDown: Boolean = false

    /** How long an alert stays, fade included, in ms. */
    var showAlertTime: Long = 3000L

    /** How long new alerts are dropped after one is hidden, in ms. */
    var coolDownTime: Long = 2000L

    private val vibrator: Vibrator by lazy(VibratorProvider(this))

    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

    private var alertJob: Job? = null

    private val hideRunnable = Runnable {
        findViewById<View>(R.id.alert_container)?.visibility = View.INVISIBLE
        isAlertShowing = false
    }

    fun getAlerts(): List<Alert> = alerts

    /** Shows the alert of [type] unless another alert is showing or cooling down. */
    fun show(type: AlertType) {
        if (isAlertShowing || isCoolingDown || alertJob?.isActive == true) return
        if (alerts.none { it.alertType == type }) return
        @Suppress("DEPRECATION")
        vibrator.vibrate(100L)
        alertJob = scope.launch { runAlert(type) }
    }

    fun setMessage(type: AlertType) = show(type)

    /** Hides the shown alert after [showAlertTime] even when its coroutine was cancelled. */
    fun startAutoHide() {
        removeCallbacks(hideRunnable)
        postDelayed(hideRunnable, showAlertTime)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        removeCallbacks(hideRunnable)
        alertJob?.cancel()
    }
}
