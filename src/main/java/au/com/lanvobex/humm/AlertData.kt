package au.com.lanvobex.humm

import androidx.annotation.DrawableRes

/**
 * An error alert for a screen: a title, a text and an optional icon. Screens destructure it as
 * (title, message, icon).
 */
data class AlertData(
    @JvmField val title: String,
    @JvmField val desc: String,
    @JvmField @DrawableRes val icon: Int?
)
