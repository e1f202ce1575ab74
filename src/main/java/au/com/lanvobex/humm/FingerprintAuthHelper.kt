/*
 * Decides whether fingerprint login can and should be offered, from fingerprint hardware, enrolled
 * prints, a secure keyguard and a stored user preference; AuthCallback declares the four outcomes
 * a caller reports.
 */
package au.com.lanvobex.humm

import android.annotation.SuppressLint
import android.app.KeyguardManager
import android.content.Context
import android.hardware.fingerprint.FingerprintManager
import android.os.Build
import android.os.CancellationSignal

@SuppressLint("NewApi")
class FingerprintAuthHelper(val app: FlexiApp) {
    /**
     * Null below Android M, which makes canAuthenticate false.
     */
    val fingerprintManager: FingerprintManager? =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) (app as FlexiApp).context.getSystemService(
            FingerprintManager::class.java
        )
        else null
    val keyguardManager: KeyguardManager =
        (app as FlexiApp).context.getSystemService(Context.KEYGUARD_SERVICE) as KeyguardManager
    var cancellationSignal: CancellationSignal? = null

    /**
     * Also needs the useFingerprintAuth preference, read with default false, and initialized
     * secure storage.
     */
    fun isFingerprintEnabled() =
        canAuthenticate() && app.secureStorage.preferences.getValueOrDefault("useFingerprintAuth", Boolean::class, false) && app.secureStorage.isInitialized()


    fun canAuthenticate() =
        fingerprintManager?.let { it.isHardwareDetected && it.hasEnrolledFingerprints() && keyguardManager.isKeyguardSecure } == true


    interface AuthCallback {
        fun onError(errString: CharSequence)

        fun onSucceeded()

        fun onHelp(helpString: CharSequence)

        fun onFailed()
    }
}
