package au.com.lanvobex.humm

import android.content.DialogInterface
import au.com.lanvobex.humm.screens.home.UpgradeActivity

/**
 * Confirms leaving the upgrade web flow: the screen closes.
 */
class OkClickListener(private val activity: UpgradeActivity) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        activity.finish()
    }
}
