package au.com.lanvobex.humm

import au.com.lanvobex.humm.screens.shared.FingerprintDialog

/**
 * Reports a fingerprint scan's outcome to the dialog's target: a match authenticates and closes
 * the dialog; errors and failed reads leave it open for another try.
 */
class FingerprintCallback(private val dialog: FingerprintDialog) : FingerprintAuthHelper.AuthCallback {
    override fun onSucceeded() {
        // The dismissal that follows is not reported as a cancel.
        dialog.dismissHandled = true
        dialog.listener?.onAuthenticated()
        dialog.dismiss()
    }

    override fun onError(errString: CharSequence) = Unit

    override fun onHelp(helpString: CharSequence) = Unit

    override fun onFailed() = Unit
}
