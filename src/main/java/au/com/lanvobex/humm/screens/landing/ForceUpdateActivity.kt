package au.com.lanvobex.humm.screens.landing

import au.com.lanvobex.humm.BaseActivity2
import com.shophumm.R

/**
 * The screen shown when this version of the app may no longer be used. Like the splash, it runs
 * without a session. Nothing in the app starts it yet.
 */
class ForceUpdateActivity : BaseActivity2(R.layout.landing_splash_activity) {
    override fun shouldCheckSession() = false
}
