package au.com.lanvobex.humm

import android.app.Activity
import android.content.Intent
import au.com.lanvobex.humm.screens.landing.SplashActivity

/**
 * Starts the app again from its launcher in a new task, dropping every screen of the old one.
 */
class RestartAction(private val activity: Activity) : () -> Unit {
    override fun invoke() {
        activity.startActivity(
            Intent(activity, SplashActivity::class.java)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        )
    }
}
