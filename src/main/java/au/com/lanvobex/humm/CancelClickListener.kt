package au.com.lanvobex.humm

import android.content.DialogInterface

/**
 * Closes a dialog and nothing more.
 */
object CancelClickListener : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        dialog?.dismiss()
    }
}
