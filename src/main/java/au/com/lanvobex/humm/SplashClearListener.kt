package au.com.lanvobex.humm

import android.app.Dialog
import android.view.View

/**
 * Closes the gift card splash dialog.
 */
class SplashClearListener(private val dialog: Dialog) : View.OnClickListener {
    override fun onClick(view: View?) {
        dialog.dismiss()
    }
}
