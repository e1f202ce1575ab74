package au.com.lanvobex.humm

import android.content.DialogInterface
import au.com.lanvobex.humm.screens.core.FlexiDialogFragmentBase

/**
 * Any button of a dialog fragment's error alert clears its view model's error; the button and the
 * error shown are not read.
 */
class DialogClickListener2(
    private val fragment: FlexiDialogFragmentBase.WithViewModel<*>,
    error: AlertData
) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        fragment.viewModel.clearError()
    }
}
