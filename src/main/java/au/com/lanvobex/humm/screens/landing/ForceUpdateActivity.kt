package au.com.lanvobex.humm.screens.landing

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.widget.Button
import android.widget.TextView
import au.com.lanvobex.humm.BaseActivity2
import au.com.lanvobex.humm.SplashViewModel
import com.shophumm.R

/**
 * The screen shown when this version of the app may no longer be used: the launcher opens it with
 * the remote settings' description and the URL its button opens. Like the splash, it runs without
 * a session.
 */
class ForceUpdateActivity : BaseActivity2(R.layout.landing_force_update_activity) {
    override fun shouldCheckSession() = false

    override fun setupContent(savedInstanceState: Bundle?) {
        super.setupContent(savedInstanceState)
        val args = getLaunchArgs<SplashViewModel.UpdateArgs>()
        findViewById<TextView>(R.id.description).text = args.forceUpdateDescription
        findViewById<Button>(R.id.updateButton).setOnClickListener {
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(args.updateUrl)))
        }
    }
}
