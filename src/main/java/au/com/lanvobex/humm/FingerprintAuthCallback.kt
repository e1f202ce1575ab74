package au.com.lanvobex.humm

import android.annotation.SuppressLint
import android.hardware.fingerprint.FingerprintManager

/**
 * Passes the platform's fingerprint results on to an AuthCallback. Once the scan ends, with a
 * match or an error, the helper's cancellation signal is dropped.
 */
@SuppressLint("NewApi")
@Suppress("DEPRECATION")
class FingerprintAuthCallback(
    private val helper: FingerprintAuthHelper,
    private val callback: FingerprintAuthHelper.AuthCallback
) : FingerprintManager.AuthenticationCallback() {
    override fun onAuthenticationSucceeded(result: FingerprintManager.AuthenticationResult?) {
        helper.cancellationSignal = null
        callback.onSucceeded()
    }

    override fun onAuthenticationError(errorCode: Int, errString: CharSequence?) {
        helper.cancellationSignal = null
        callback.onError(errString ?: "")
    }

    override fun onAuthenticationHelp(helpCode: Int, helpString: CharSequence?) {
        callback.onHelp(helpString ?: "")
    }

    override fun onAuthenticationFailed() {
        callback.onFailed()
    }
}
