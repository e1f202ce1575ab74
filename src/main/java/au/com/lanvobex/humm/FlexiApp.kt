package au.com.lanvobex.humm

import android.app.Application
import android.content.Context
import android.content.Intent
import android.os.Process
import au.com.lanvobex.humm.screens.core.FailureActivity
import au.com.lanvobex.humm.screens.landing.EntryActivity
import au.com.lanvobex.humm.screens.landing.SplashActivity
import com.lormero.sdk.MobileSdk

/**
 * The application: it builds the services the screens share, each on first use.
 */
open class FlexiApp : Application() {
    val context: Context
        get() = this

    val crashReporter: CrashReporter by lazy { CrashReporter() }
    val analytics: Analytics by lazy { Analytics(this) }
    val secureStorage: SecureStorage by lazy { SecureStorage(this) { networkHost } }
    val networkHost: NetworkHost by lazy { NetworkHost(this, crashReporter, secureStorage) }
    val paymentRepository: PaymentRepository by lazy { PaymentRepository(networkHost, crashReporter, analytics, MobileSdk.init(this)) }
    val localeFormatter: LocaleFormatter by lazy { LocaleFormatter(this) }
    val barcodeController: BarcodePurchaseController by lazy { BarcodePurchaseController(this, networkHost) }
    val biometrics: FingerprintAuthHelper by lazy { FingerprintAuthHelper(this) }
    val pushManager: PushManager by lazy { PushManager(this) }
    val billerDao: BillerDao by lazy { BillerDao() }
    val bpayService: BPayService by lazy { BPayService(billerDao, networkHost) }
    val sessionState = SessionState()

    /**
     * Remote settings, read afresh each time so that newly activated values apply.
     */
    val config: AppConfig
        get() = AppConfig(com.google.firebase.remoteconfig.FirebaseRemoteConfig.getInstance())

    /**
     * Where the next screen must go instead of its own content: set when start-up failed.
     */
    var pendingRoute: Any? = null
    var startupError: Exception? = null

    override fun onCreate() {
        super.onCreate()
        // Off a device (under Robolectric) the key store SecurePreferences uses is a stand-in.
        AndroidKeyStoreStandIn.install()
        try {
            // The purchase controller follows the resumed activity from the start.
            barcodeController
        } catch (e: Exception) {
            startupError = e
            pendingRoute = FailureActivity::class.java
        }
    }

    /**
     * Sends the user back to login with a fresh screen stack.
     */
    fun resetState() {
        EntryActivity.start(this, true)
    }

    /**
     * Ends the session with the server, then returns to login.
     */
    fun logout() {
        paymentRepository.clearSession()
        secureStorage.clearSession()
        resetState()
    }

    /**
     * Starts the app again from its launcher, forgetting a failed start.
     */
    fun relaunch() {
        startupError = null
        pendingRoute = null
        startActivity(
            Intent(this, SplashActivity::class.java)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        )
    }

    fun shutdown() {
        Process.killProcess(Process.myPid())
    }
}
