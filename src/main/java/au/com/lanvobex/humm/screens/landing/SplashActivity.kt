package au.com.lanvobex.humm.screens.landing

import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import au.com.lanvobex.humm.BaseActivity2
import au.com.lanvobex.humm.SplashViewModel
import au.com.lanvobex.humm.screens.home.HomeActivity
import com.shophumm.R

/**
 * The launcher: it fetches the remote settings, then opens ForceUpdateActivity when this build may
 * no longer be used, or else hands over to HomeActivity (which routes to the tour the settings
 * name, login or home) with the extras it was opened with, such as a notification's.
 */
class SplashActivity : BaseActivity2(R.layout.landing_splash_activity) {
    override fun setupContent(savedInstanceState: Bundle?) {
        super.setupContent(savedInstanceState)
        val viewModel = ViewModelProvider(this).get(SplashViewModel::class.java)
        viewModel.updateArgs.observe(this, Observer { args ->
            prepareRedirect()
            if (args.forceUpdate) {
                startActivity(Intent(this, ForceUpdateActivity::class.java).putExtra(LAUNCH_ARGS_KEY, args))
            } else {
                HomeActivity.launch(this, HomeActivity.Args(showTour = args.showTour), intent.extras)
            }
            finish()
        })
        if (savedInstanceState == null) {
            viewModel.fetchRemoteConfig()
        }
    }
}
