package au.com.lanvobex.humm.screens.landing

import android.os.Bundle
import au.com.lanvobex.humm.BaseActivity2
import au.com.lanvobex.humm.screens.home.HomeActivity
import com.shophumm.R

/**
 * The launcher: it hands over to HomeActivity, which routes to the tour, login or home.
 */
class SplashActivity : BaseActivity2(R.layout.landing_splash_activity) {
    override fun setupContent(savedInstanceState: Bundle?) {
        super.setupContent(savedInstanceState)
        HomeActivity.launch(this, HomeActivity.Args())
        finish()
    }
}
