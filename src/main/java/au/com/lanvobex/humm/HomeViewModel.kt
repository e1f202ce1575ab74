/*
 * Builds the home screen's state by loading the profile, the financial summary, recent purchases
 * and gift card eligibility off the main thread. It then combines them into tile models and flags
 * held in one Data snapshot, which it posts to dataSource. At construction the view model
 * subscribes to three repository caches, and any invalidation re-runs loadData. Each run takes a
 * generation number so that only the latest run publishes its result. onCleared removes the
 * subscription.
 */
package au.com.lanvobex.humm

import android.app.Application
import androidx.lifecycle.MutableLiveData
import au.com.lanvobex.humm.screens.home.views.BalanceTileView
import au.com.lanvobex.humm.screens.home.views.GiftCardTileView
import au.com.lanvobex.humm.screens.home.views.OverdueTileView
import au.com.lanvobex.humm.screens.home.views.ThingsTileView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.threeten.bp.LocalDate
import org.threeten.bp.ZoneId
import org.threeten.bp.temporal.ChronoUnit

class HomeViewModel(application: Application) : AgreementViewModel(application),
    PaymentRepository.CacheListener {
    val dataSource = MutableLiveData<Data>()
    /**
     * Returns the current snapshot, or a default Data before anything has been published, so
     * readers never get null.
     */
    val data
        get() = dataSource.value ?: Data()

    private var giftCardAllowed = false

    /**
     * Bumped by every loadData run and checked before publishing. If runs 1 and 2 start and run 1
     * finishes last, its generation 1 no longer equals 2, so its result is dropped.
     */
    private var loadGeneration = 0

    /**
     * Subscribing before the first load ensures that invalidating any of the three caches triggers
     * a reload.
     */
    init {
        app.paymentRepository.subscribe(
            this,
            PaymentRepository.CacheType.PROFILE,
            PaymentRepository.CacheType.FINANCIAL,
            PaymentRepository.CacheType.GIFTCARD
        )
        loadData()
    }

    fun loadData() {
        GlobalScope.launch(Dispatchers.Main) {
            // The increment and the later comparison both run on the Main dispatcher, so they are
            // never interleaved across threads.
            val generation = ++loadGeneration
            try {

                // The three IO loads run one after another, not concurrently, and a failure in any
                // of them skips publishing entirely.
                val profile = withContext(Dispatchers.IO) {
                    app.paymentRepository.profileCache.load()
                }

                val summary = withContext(Dispatchers.IO) {
                    app.paymentRepository.financialCache.load()
                }

                val recentTransactions = withContext(Dispatchers.IO) {
                    // Requests five purchases across all product modes and statuses, sorted
                    // descending, from offset 0. Only the first result is used.
                    val query = TransactionRequest(
                        ProductMode.ALL,
                        StatusFilter.ALL,
                        SortOrder.DESC,
                        5, 0
                    )
                    app.paymentRepository.networkService.callBuyerApi { it.fetchPurchases(query) }.results
                }

                // The gift card cache is queried only when the summary permits it. A failure there
                // is reported but counts as not allowed, instead of aborting the whole load.
                giftCardAllowed = if (!summary.canBuyGiftCard) false else withContext(Dispatchers.IO) {
                        try{ app.paymentRepository.giftCardCache.load().Allowed }
                        catch (e: Exception) { handleError(e); false }
                    }

                val overdue = if (summary.isOverdue) OverdueTileView.OverdueModel(summary) else null
                val littleThings = ThingsTileView.Model(ThingsTileView.DisplayMode.FULL, ProductMode.LITTLE_THINGS, summary)
                val bigThings = ThingsTileView.Model(ThingsTileView.DisplayMode.FULL, ProductMode.BIG_THINGS, summary)
                // The balance tile is omitted when the account is overdue or nothing is owed. For
                // example, a balance of 0 gives null.
                val balance = if (summary.isOverdue || summary.balanceOutstanding <= 0) null else BalanceTileView.BalanceModel(summary)
                val giftCard = if (!summary.giftCardEnabled) null else GiftCardTileView.GiftCardModel(
                    summary,
                    giftCardAllowed
                )
                val bpay = if (!profile.bPayEnabled) null else HomeFeedItem.BpayState.ENABLED
                // The banner variant comes from the stored "addCardBanner" preference, defaulting
                // to "A". Any unrecognised value maps to NONE.
                val banner = if (summary.hasValidCreditCard) null else
                    AddCardTile.Model(
                        when (app.secureStorage.preferences.getValueOrDefault("addCardBanner", String::class, "A")) {
                            "A" -> AddCardTile.BannerVariant.A
                            "B" -> AddCardTile.BannerVariant.B
                            "C" -> AddCardTile.BannerVariant.C
                            else -> AddCardTile.BannerVariant.NONE
                        }
                    )

                // listOfNotNull drops absent tiles while keeping a fixed order, with Unit always
                // as the final feed item. A recent purchase counts when its local date is at most
                // 30 days before today: 30 days is true, 31 is false.
                val model = Data(
                    hasOutstandingBalance = summary.balanceOutstanding > 0,
                    nextRepayments = summary.nextPayments ?: listOf(),
                    overduePayments = summary.overduePayments ?: listOf(),
                    littleThings = littleThings,
                    bigThings = bigThings,
                    feed = listOfNotNull(banner, overdue, littleThings, bigThings, balance, giftCard, bpay, Unit),
                    recentlyMadePurchase = recentTransactions.isNotEmpty() &&
                            recentTransactions[0].purchasedDate.toDateTime()
                                .atZone(ZoneId.systemDefault()).toLocalDate()
                                .until(LocalDate.now(), ChronoUnit.DAYS) <= 30,
                    promptGiftCard = summary.giftCardEnabled &&
                            !app.secureStorage.preferences.getValueOrDefault("giftCardPrompted", Boolean::class, false),
                    inCollections =
                        summary.accountStatus == AccountStatus.IN_COLLECTIONS,
                    canBuyGiftCard = giftCardAllowed,
                    summary = summary
                )

                // Stale runs are discarded here so they cannot overwrite newer data.
                if (generation == loadGeneration) dataSource.value = model

            } catch (e: Exception) {
                // On failure, dataSource keeps its previous snapshot.
                handleError(e)
            }
        }
    }

    fun trackInteraction(interaction: Analytics.AnalyticsEvent, params: Map<String, String> = emptyMap()) {
        app.analytics.trackScreenInteraction(
            Analytics.Screen.HOME_MAIN, interaction, params
        )
    }

    /**
     * All cache types trigger the same full reload.
     */
    override fun onCacheInvalidated(cache: PaymentRepository.CacheType) {
        loadData()
    }

    /**
     * The defaults use PREVIEW tiles over an empty FinancialSummary, which is what data returns
     * before the first load.
     */
    data class Data(
        val hasOutstandingBalance: Boolean = false,
        val nextRepayments: List<Repayment> = listOf(),
        val overduePayments: List<Repayment> = listOf(),
        val littleThings: ThingsTileView.Model = ThingsTileView.Model(
            ThingsTileView.DisplayMode.PREVIEW,
            ProductMode.LITTLE_THINGS,
            FinancialSummary()
        ),
        val bigThings: ThingsTileView.Model = ThingsTileView.Model(
            ThingsTileView.DisplayMode.PREVIEW,
            ProductMode.BIG_THINGS,
            FinancialSummary()
        ),
        val feed: List<Any> = listOf(),
        val recentlyMadePurchase: Boolean = false,
        val promptGiftCard: Boolean = false,
        val inCollections: Boolean = false,
        @JvmField val canBuyGiftCard: Boolean = false,
        @JvmField val summary: FinancialSummary = FinancialSummary()
    )

    /**
     * Stops the repository from calling back into this cleared view model.
     */
    override fun onCleared() {
        app.paymentRepository.unsubscribe(this)

    }
}
