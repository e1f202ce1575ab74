/*
 * Polls the buyer API for the outcome of a scanned barcode purchase, then opens the matching
 * confirmation or status screen and logs analytics. useBarcode sets the barcode and can start the
 * timer, whose ticks run refreshApproval. Each poll stops the timer and restarts it only if the
 * network call throws. Handling the first outcome clears currentBarcode, which ends polling and
 * turns later results into no-ops. ActivityTracker supplies the last resumed BaseActivity2 to
 * launch screens from.
 */
package au.com.lanvobex.humm

import android.app.Activity
import au.com.lanvobex.humm.Analytics.AnalyticsEvent as Event
import au.com.lanvobex.humm.Analytics.Screen
import au.com.lanvobex.humm.screens.barcode.ConfirmBigPurchaseActivity
import au.com.lanvobex.humm.screens.barcode.ConfirmLittlePurchaseActivity
import au.com.lanvobex.humm.screens.shared.StatusActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class BarcodePurchaseController(application: FlexiApp, private val networkService: NetworkHost) {

    val app: FlexiApp = application

    private val activityTracker = ActivityTracker(application)
    val pendingPurchases = mutableListOf<PendingPurchase>()
    private val expiryTimer = RepeatingTimer(15000) { refreshApproval() }

    var currentBarcode: Barcode? = null
        set(value) {
            // Stores null for an expired barcode or while secure storage is suspended, so
            // reassigning the same value re-checks both conditions.
            field = if (value != null && !value.isExpired && !app.secureStorage.isSuspended) value else null
        }

    fun useBarcode(barcode: Barcode, startTimer: Boolean) {
        // Stopping first keeps an earlier run from firing for the new barcode. If the setter
        // rejects the barcode, a started timer's refreshApproval finds no token and polling ends.
        expiryTimer.stop()
        currentBarcode = barcode

        if (startTimer) {
            expiryTimer.start(true)
        }
    }

    fun refreshApproval() {
        expiryTimer.stop()

        // This ensures if we get suspended / barcode becomes expired, we dont do anything
        currentBarcode = currentBarcode

        // With no barcode or no token, nothing is requested and the timer stays stopped. The main
        // dispatcher lets handlePurchase start activities directly.
        currentBarcode?.approvalToken?.let { token ->
            GlobalScope.launch(Dispatchers.Main) {
                try {
                    val pendingPurchase = networkService.callBuyerApi { it.getPendingPurchase(token) }
                    handlePurchase(pendingPurchase)
                } catch (e: Exception) {
                    // Never stop until we have an outcome
                    expiryTimer.start(false)
                }
            }
        }
    }

    private fun handlePurchase(pendingPurchase: PendingPurchase) {
        // Only the first outcome per barcode is handled. Clearing the barcode here stops further
        // polling and makes late results skip this block.
        if (currentBarcode != null) {
            currentBarcode = null

            // With no resumed BaseActivity2, the purchase is neither recorded nor shown, but the
            // analytics below still run.
            activityTracker.currentActivity?.let { activity ->
                pendingPurchases.add(pendingPurchase)

                // Outcome ordinals: 0 needs confirmation, 1 approved, 3 and 4 declined
                when (pendingPurchase.outcome.ordinal) {
                    0 -> {
                        if (pendingPurchase.productMode != ProductMode.BIG_THINGS) {
                            BaseActivity2.startForResult(activity, ConfirmLittlePurchaseActivity::class.java, ConfirmPurchaseActivityBase.Args(pendingPurchase))
                        } else {
                            BaseActivity2.startForResult(activity, ConfirmBigPurchaseActivity::class.java, ConfirmPurchaseActivityBase.Args(pendingPurchase))
                        }
                    }

                    1 -> {
                        ConfirmPurchaseActivityBase.navigateToStatus(activity, StatusActivity.Status2.PURCHASE_APPROVED, pendingPurchase, true)
                    }

                    3, 4 -> {
                        ConfirmPurchaseActivityBase.navigateToStatus(activity, StatusActivity.Status2.PURCHASE_FAILED, pendingPurchase, false)
                    }
                }
            }

            when (pendingPurchase.outcome.ordinal) {
                1 -> {
                    val event = when (pendingPurchase.productMode) {
                        ProductMode.LITTLE_THINGS -> Event.PURCHASE_LT_PURCHASE_SUCCESS
                        ProductMode.BIG_THINGS -> Event.PURCHASE_BT_PURCHASE_SUCCESS
                        else -> Event.PURCHASE_UNKNOWN_PURCHASE_SUCCESS
                    }
                    // Revenue is sent as the Double's string form, for example 120.5 becomes
                    // "120.5".
                    app.analytics.trackScreenInteraction(Screen.PURCHASE_BARCODE, event, mapOf("revenue" to "${pendingPurchase.totalRepaymentAmount}"))

                    GlobalScope.launch(Dispatchers.Main) { PreApprovedPurchaseJob(this@BarcodePurchaseController).execute() }
                }

                3, 4 -> {
                    val event = when (pendingPurchase.productMode) {
                        ProductMode.LITTLE_THINGS -> Event.PURCHASE_LT_PURCHASE_DECLINED
                        ProductMode.BIG_THINGS -> Event.PURCHASE_BT_PURCHASE_DECLINED
                        else -> Event.PURCHASE_UNKNOWN_PURCHASE_DECLINED
                    }
                    app.analytics.trackScreenInteraction(Screen.PURCHASE_BARCODE, event)
                }
            }
        }
    }

    /**
     * Registers for lifecycle callbacks when built and keeps the last resumed activity. A resumed
     * activity that is not a BaseActivity2 sets it to null, and pausing never clears it.
     */
    private class ActivityTracker(application: FlexiApp) : ActivityCallbacks() {

        var currentActivity: BaseActivity2? = null

        init {
            application.registerActivityLifecycleCallbacks(this)
        }

        override fun onActivityResumed(activity: Activity) {
            currentActivity = activity as? BaseActivity2
        }
    }
}
