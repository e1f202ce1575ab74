/*
 * Fronts the buyer API for screens: each mutating call goes through networkService and then
 * invalidates the LocalCache entries that its result affects, while reads go through five
 * LocalCache instances that load lazily and keep their last value. All caches share one listener
 * map, so subscribe and unsubscribe decide which CacheListener hears about which CacheType after
 * an invalidation. Login-style calls store the returned token on networkService. Profile data
 * feeds analytics, the secure bank session and the registration in cheetahRegister, and load
 * fetches it once and reuses it until it is invalidated.
 */
package au.com.lanvobex.humm

import com.android.volley.VolleyError
import com.appsflyer.AppsFlyerLib
import com.google.firebase.iid.FirebaseInstanceId
import com.lormero.sdk.MobileSdk
import kotlinx.coroutines.Job
import kotlinx.coroutines.tasks.await
import java.math.BigInteger
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.util.Date
import java.util.Locale
import java.util.UUID
import kotlin.coroutines.suspendCoroutine

class PaymentRepository(
    val networkService: NetworkHost,
    private val instrumentationService: CrashReporter,
    private val analyticsService: Analytics,
    val secureBankService: MobileSdk
) {
    /**
     * Shared by reference with every LocalCache below, so a subscription made here is seen by all
     * five caches without copying.
     */
    private val cacheListeners = mutableMapOf<CacheListener, Array<CacheType>>()
    val profileCache =
        LocalCache(CacheType.PROFILE, cacheListeners) {
            networkService.callBuyerApi(
                ProfileFetchCoroutine
            )
        }
    val cardsCache =
        LocalCache(CacheType.CARDS, cacheListeners) {
            networkService.callBuyerApi(CardsFetchCoroutine)
        }
    val accountsCache =
        LocalCache(CacheType.ACCOUNTS, cacheListeners) {
            networkService.callBuyerApi(AccountsFetchCoroutine)
        }
    val financialCache =
        LocalCache(CacheType.FINANCIAL, cacheListeners) {
            networkService.callBuyerApi(FinancialCacheAction)
        }
    val giftCardCache =
        LocalCache(CacheType.GIFTCARD, cacheListeners) {
            networkService.callBuyerApi(GiftCardCacheAction)
        }
    private var advertisingId = ""

    /**
     * The session token the client sends, which screens drop when they reset the user data.
     */
    val tokenStore = TokenStore(networkService)

    /**
     * The signed-in user's profile.
     */
    val currentUser get() = profileCache

    /**
     * A listener is a map key, so subscribing again replaces its types: subscribe(l, CARDS) then
     * subscribe(l, PROFILE) leaves l notified for PROFILE only.
     */
    fun subscribe(listener: CacheListener, vararg types: CacheType) {
        cacheListeners[listener] = arrayOf(*types)
    }

    fun unsubscribe(listener: CacheListener) {
        cacheListeners.remove(listener)
    }

    /**
     * Steps run in order, and if the profile load throws, analytics, AppsFlyer and the financial
     * preload are all skipped.
     */
    suspend fun preloadData() {
        val profile = profileCache.load()

        analyticsService.setUserId(profile.secureBankGUID)

        // Only the first MOBILE contact is used; with none, AppsFlyer is left untouched.
        profile.contacts.firstOrNull { it.contactType == ContactType.MOBILE }?.contact?.let(::setAppsFlyer)

        financialCache.load()
    }

    fun setUserSession(userId: String, sessionId: String) {
        secureBankService.setAttribute("user_id", userId)
        secureBankService.setSessionId(sessionId)
    }

    /**
     * Each call makes a fresh random session id, so two logins never share one even for the same
     * user.
     */
    suspend fun setSecureBankOnLogin() {
        val profile = profileCache.load()
        val userId = profile.secureBankGUID
        val sessionId = UUID.randomUUID().toString()
        setUserSession(userId, sessionId)
    }

    /**
     * Blanks both values that setUserSession sets, so the two calls act as a pair.
     */
    fun clearSession() {
        secureBankService.setAttribute("user_id", "")
        secureBankService.setSessionId("")
    }

    suspend fun cheetahRegister(applicant: Boolean) {
        val sdk = EMSMobileSDK.Default()
        // await suspends until the Firebase task finishes and throws if that task fails, before
        // the profile is loaded.
        val fcmId = FirebaseInstanceId.getInstance().instanceId.await().id

        val profile = profileCache.load()

        val primaryContact = profile.contacts.firstOrNull { it.contactType == ContactType.MOBILE }?.contact

        // A string template prints a missing contact as "null", so a profile without a mobile
        // still yields a hash, of "nullhumm".
        val hashKey = "${primaryContact}humm".md5().uppercase(Locale.ROOT)

        // applicant picks both the key prefix and the service id, e.g. true gives
        // "s_applicant_hashkey" and 21.
        val type = if (applicant) "applicant" else "buyer"
        val serviceId = if (applicant) 21 else 22

        val props = mapOf(
            "s_${type}_hashkey" to hashKey,
            "s_push_registration_id" to sdk.c(),
            "s_product_code" to "HUMM",
            "s_application_id" to primaryContact,
            "s_account_id" to primaryContact,
            "s_advertising_id" to advertisingId,
            "s_fcm_id" to fcmId
        )

        // The SDK's configured region selects the endpoint
        val url = when (sdk.b.ordinal) {
            1 -> "http://cs.sbox.eccmp.com/ats"
            2 -> "https://ats.ccmp.eu/ats"
            3 -> "https://ats.marketingsuite.jp/ats"
            else -> "https://ats.eccmp.com/ats"
        } + "/post.aspx"

        // The caller stays suspended until resumer resumes the continuation, so this method
        // returns only after one of the handlers it is passed does so.
        suspendCoroutine<VolleyError> {
            val resumer = ContinuationResumer(it)

            // Request method 1 is POST
            val request = xc2(
                sdk,
                1,
                url,
                vc2(sdk, resumer), wc2(sdk, resumer),
                serviceId, props
            )

            cd2.a(sdk.a).b().a(request)
        }
    }

    /**
     * BigInteger with sign 1 reads the digest as positive, and toString(16) drops leading zeros,
     * so a digest starting with byte 0x0a gives 31 hex digits, not 32. A missing algorithm is
     * reported and yields "".
     */
    private fun String.md5(): String {
        return try {
            val digest = MessageDigest.getInstance("MD5")
            val bytes = toByteArray()
            digest.update(bytes, 0, length)
            BigInteger(1, digest.digest()).toString(16)
        } catch (e: NoSuchAlgorithmException) {
            instrumentationService.reportException(e)
            ""
        }
    }

    /**
     * Hashes the contact with SHA-256 in the same way as md5, so the hex can be shorter than 64
     * digits. On failure AppsFlyer gets no id.
     */
    private fun setAppsFlyer(primaryContact: String) {
        try {
            val digest = MessageDigest.getInstance("SHA-256")
            val bytes = primaryContact.toByteArray()
            digest.update(bytes, 0, primaryContact.length)
            val sha256 = BigInteger(1, digest.digest()).toString(16)
            AppsFlyerLib.getInstance().setCustomerUserId(sha256)
        } catch (e: NoSuchAlgorithmException) {
            instrumentationService.reportException(e)
        }
    }

    /**
     * Only the card list is refreshed, unlike addCard, which also refreshes financial data.
     */
    suspend fun deleteCard(cardId: Int) {
        networkService.callBuyerApi(DeleteCardAction(cardId))
        cardsCache.invalidate()
    }

    suspend fun addCard(cardDetails: CardDetails, isCash: Boolean, defaultCard: Boolean) {
        networkService.callWithData(AddCardCoroutine(cardDetails, defaultCard, isCash))
        invalidateCache(CacheType.CARDS, CacheType.FINANCIAL)
    }

    suspend fun updateCardExpiry(id: Int, cardDetails: CardDetails) {
        networkService.callWithData(UpdateCardExpiryCoroutine(id, cardDetails))
        invalidateCache(CacheType.CARDS, CacheType.FINANCIAL)
    }

    suspend fun updateEmail(email: String) {
        networkService.callBuyerApi(SendResetPasswordCoroutine(email))
    }

    suspend fun fetchRepayments(getRepaymentsAction: TransactionRequest) =
        networkService.callBuyerApi(GetRepaymentsAction(getRepaymentsAction))

    suspend fun updateDefaultPaymentFrequency(updatedFrequency: PaymentFrequency) {
        networkService.callBuyerApi(UpdatePaymentFrequencyCoroutine(updatedFrequency))
        profileCache.invalidate()
    }

    /**
     * The token from the response is stored before logging, so a failing call leaves the current
     * token as it is.
     */
    suspend fun login(mobileOrEmail: String, password: String) {
        val login = networkService.callWithData(LoginAction(mobileOrEmail, password))

        networkService.setToken(login)

        instrumentationService.log(mobileOrEmail)
    }

    suspend fun validateRegistrationOtc(otc: String, mobileOrEmail: String) {
        val login = networkService.callWithData(ValidateRegistrationOtcAction(otc, mobileOrEmail))

        networkService.setToken(login)
    }

    suspend fun validateDeviceOtc(otc: String, mobileOrEmail: String) {
        val login = networkService.callWithData(ValidateDeviceOtcAction(otc, mobileOrEmail))

        networkService.setToken(login)

        instrumentationService.log(otc)
    }

    /**
     * The two invalidations run one after the other, and each one reloads and notifies before the
     * next starts.
     */
    suspend fun makeRepayment(selectedAccount: List<Repayment>, selectedAmountCents: Int) {
        networkService.callWithData(MakeRepaymentAction(selectedAccount, selectedAmountCents))
        financialCache.invalidate()
        giftCardCache.invalidate()
    }

    /**
     * Whether the customer may add another card; when not, the response says why.
     */
    suspend fun canAddNewCard(): CanAddCardResponse =
        networkService.callBuyerApi { CanAddCoroutine().canAdd(it) }

    /**
     * If no card is marked default, no network call is made and only the card cache is refreshed.
     */
    suspend fun setDefaultCard(sourceId: Int, replaceCard: Boolean) {
        val cards = cardsCache.load()

        val oldDefaultCard = cards.firstOrNull { it.isDefault }

        oldDefaultCard?.let {
            networkService.callBuyerApi(RemoveCardCoroutine(sourceId))
            if (replaceCard) {
                try {
                    // If the delete fails, the old card is set as default again and the error is
                    // rethrown, so the cache invalidation below is skipped.
                    networkService.callBuyerApi(DeleteCardCoroutine(oldDefaultCard.id))
                } catch (e: Exception) {
                    networkService.callBuyerApi(SetDefaultCardCoroutine(oldDefaultCard))
                    throw e
                }
            }
        }

        cardsCache.invalidate()
    }

    suspend fun changeAddress(selectedAddress: Address) {
        networkService.callWithData(ChangeAddressCoroutine(selectedAddress))
        profileCache.invalidate()
    }

    suspend fun moveRepayment(transaction: Repayment, selectedDate: Date) {
        networkService.callBuyerApi(MoveRepaymentCoroutine(transaction, selectedDate))
        financialCache.invalidate()
    }

    suspend fun cancelPurchase(transaction: PendingPurchase) {
        networkService.callWithData(CancelPurchaseCoroutine(transaction))
        financialCache.invalidate()
    }

    suspend fun confirmPurchase(transaction: PendingPurchase) {
        networkService.callWithData(ConfirmPurchaseAction(transaction))
        financialCache.invalidate()
    }

    /**
     * The when covers every CacheType, and the types are handled in the order given, each fully
     * reloaded before the next.
     */
    suspend fun invalidateCache(vararg cacheTypes: CacheType) {
        cacheTypes.forEach {
            when (it) {
                CacheType.PROFILE -> profileCache.invalidate()
                CacheType.CARDS -> cardsCache.invalidate()
                CacheType.ACCOUNTS -> accountsCache.invalidate()
                CacheType.FINANCIAL -> financialCache.invalidate()
                CacheType.GIFTCARD -> giftCardCache.invalidate()
            }
        }
    }

    /**
     * Holds one lazily loaded value per CacheType, where null means nothing is loaded yet.
     */
    class LocalCache<T>(
        val cache: CacheType,
        private val listeners: MutableMap<CacheListener, Array<CacheType>>,
        private val loader: suspend () -> T
    ) {
        var value: T? = null

        fun update(newValue: T?) {
            value = newValue
        }

        /**
         * Loader errors pass through and leave value null, so the next load tries again. A loader
         * that returns null is called on every load.
         */
        suspend fun load(): T {
            val cached = value

            return if (cached != null) {
                cached
            } else {
                loader()
                    .also { value = it }
            }
        }

        /**
         * Reloads before notifying, so a listener that calls load usually gets the fresh value
         * without another fetch. A failed reload is swallowed and listeners are still notified,
         * with value left null.
         */
        suspend fun invalidate() {
            value = null

            try {
                load()
            } catch (ignored: Exception) {
            }

            listeners
                .filterValues { cache in it }
                .forEach { (k, _) ->
                    k.onCacheInvalidated(cache)
                }
        }
    }

    /**
     * The token has no renewal in this app; [refreshTimer] is the job a renewal would run under,
     * so that a reset can cancel it.
     */
    class TokenStore(private val networkService: NetworkHost) {
        /**
         * Keeps no state of its own, so reads and writes always reflect networkService.token.
         */
        var token: String?
            get() = networkService.token
            set(value) {
                networkService.token = value
            }

        val refreshTimer: Job = Job()
    }

    /**
     * Called only for the types the listener subscribed with, after that cache has tried to
     * reload.
     */
    interface CacheListener {
        fun onCacheInvalidated(cacheType: CacheType)
    }

    enum class CacheType {
        PROFILE, CARDS, ACCOUNTS, FINANCIAL, GIFTCARD
    }
}
