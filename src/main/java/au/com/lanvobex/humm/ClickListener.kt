package au.com.lanvobex.humm

import android.view.View
import au.com.lanvobex.humm.screens.home.HomeActivity
import au.com.lanvobex.humm.screens.home.UpgradeActivity
import com.shophumm.R

/**
 * The buttons of the upgrade result panel: 0 opens the home screen's barcode tab to shop in store,
 * 1 its shop tab (the store directory), 2 returns. Each one closes the upgrade screen.
 */
class ClickListener(private val button: Int, private val activity: UpgradeActivity) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (button) {
            0 -> HomeActivity.launch(activity, HomeActivity.Args(R.id.navigation_barcode))
            1 -> HomeActivity.launch(activity, HomeActivity.Args(R.id.navigation_shop))
        }
        activity.finish()
    }
}
