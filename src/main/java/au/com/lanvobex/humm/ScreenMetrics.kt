package au.com.lanvobex.humm

import android.content.res.Resources

/**
 * Display density of the device, read from the system resources on first use.
 */
object ScreenMetrics {
    @JvmStatic
    val density: Float
        get() = Resources.getSystem().displayMetrics.density
}
