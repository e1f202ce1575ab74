package au.com.lanvobex.humm

import android.app.Dialog
import android.view.View

/**
 * Closes the gift card limit dialog.
 */
class LimitDismissListener(private val dialog: Dialog) : View.OnClickListener {
    override fun onClick(view: View?) {
        dialog.dismiss()
    }
}
