/*
 * Shows the user's payment settings: the default instalment frequency, saved cards and bank
 * accounts, with ways to add or edit a card and change the payment option. The nested view model
 * subscribes to the payment repository's profile, cards and accounts caches. It loads all three in
 * one coroutine and publishes them together as a single Data value, and it reloads whenever any of
 * those caches is invalidated. The activity observes that value and rebuilds both lists on every
 * emission. The add-card button goes through a second LiveData that either opens the card editor
 * or shows a refusal dialog.
 */
package au.com.lanvobex.humm.screens.settings

import android.app.Application
import android.content.Intent
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.ViewFlipper

import androidx.core.view.forEach
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import au.com.lanvobex.humm.Analytics
import au.com.lanvobex.humm.BankAccount
import au.com.lanvobex.humm.BaseActivity2
import au.com.lanvobex.humm.CanAddCardResponse
import au.com.lanvobex.humm.CreditCard
import au.com.lanvobex.humm.CharPadder
import au.com.lanvobex.humm.CustomDialog
import au.com.lanvobex.humm.AgreementViewModel
import au.com.lanvobex.humm.PaymentMethodsDismissListener
import au.com.lanvobex.humm.PaymentRepository
import au.com.lanvobex.humm.PaymentRepository.CacheType
import au.com.lanvobex.humm.Profile
import au.com.lanvobex.humm.getColorCompat
import au.com.lanvobex.humm.screens.shared.views.ProgressButton
import au.com.lanvobex.humm.setBackgroundPreservePadding
import au.com.lanvobex.humm.setOnClick
import au.com.lanvobex.humm.setIfChanged
import au.com.lanvobex.humm.toFrequencyLabel
import au.com.lanvobex.humm.toLogoRes
import au.com.lanvobex.humm.toVisibility

import com.shophumm.R

import java.util.concurrent.CancellationException

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * The activity only renders state and starts other screens; all loading and repository calls live
 * in PaymentMethodsViewModel.
 */
class PaymentMethodsActivity : BaseActivity2.ViewModelActivity<PaymentMethodsActivity.PaymentMethodsViewModel>(
    R.layout.settings_payment_methods_activity,
    PaymentMethodsActivity.PaymentMethodsViewModel::class.java
) {

    // Views already looked up, by id
    var viewCache: HashMap<Int, View?>? = null

    override fun getClassName(): String? = Analytics.Screen.SETTING_PAYMENT_METHODS.value

    /**
     * Every observer is registered with this activity as lifecycle owner, so values are delivered
     * only while it is active and the observers are removed when it is destroyed.
     */
    override fun setupContent(savedInstanceState: Bundle?) {
        super.setupContent(savedInstanceState)

        setupCollapsingToolbar()

        (findCachedView(R.id.addCardButton) as ProgressButton).setOnClick(viewModel::checkCanAdd)

        (findCachedView(R.id.paymentOptions) as FrameLayout).setOnClickListener {
            onChangeOptionsClicked()
        }

        // Also fires for the empty Data() that loadData publishes before each load, so the flipper
        // shows child 0 while loading or after a failed load, and child 1 once a profile exists.
        viewModel.paymentData.observe(this) { data ->
            val success = data.profile != null
            (findCachedView(R.id.switcher) as ViewFlipper).displayedChild = if (success) 1 else 0

            // An early return leaves old rows in place, but they sit in the hidden flipper child.
            if (!success) return@observe

            (findCachedView(R.id.instalmentFrequency) as TextView).setIfChanged(
                data.profile!!.defaultPaymentFrequency.toFrequencyLabel(this)
            )

            (findCachedView(R.id.cardsList) as LinearLayout).removeAllViews()

            // Rows are discarded and inflated again on every emission. With 3 cards, only index 2
            // equals lastIndex and loses its divider.
            data.cards.forEachIndexed { index, card ->
                (findCachedView(R.id.cardsList) as LinearLayout).apply {
                    // Inflating with a null parent means the item root's XML layout params are
                    // ignored; addView then gives it the list's default params.
                    val inflatedView = View.inflate(
                        this@PaymentMethodsActivity,
                        R.layout.settings_payment_methods_card_item,
                        null
                    ).apply {
                        val container = findViewById<LinearLayout>(R.id.container)

                        // Remove last item divider
                        if (data.cards.lastIndex == index) {
                            // The divider is drawn as the container's background, so clearing it
                            // hides the divider for the last row only.
                            container.background = null
                        }

                        // Show the appropriate logo
                        findViewById<ImageView>(R.id.logo).setImageResource(card.cardType.toLogoRes())

                        // The builder starts empty, so start is 0 and the CharPadder span covers
                        // the whole PAN. For example, a 9-character display PAN gets a span over 0
                        // to 9.
                        findViewById<TextView>(R.id.pan).setText(SpannableStringBuilder().apply {
                            card.displayPan.run {
                                val start = this@apply.length
                                append(this)
                                setSpan(
                                    CharPadder.create(),
                                    start,
                                    start + length,
                                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                                )
                            }
                        }, TextView.BufferType.SPANNABLE)
                        (findViewById<TextView>(R.id.expiry)).setText(SpannableStringBuilder().apply {
                            // Same span treatment as the PAN, applied to the expiry text.
                            card.displayExpiry
                                .run {
                                    val start = this@apply.length
                                    append(this)
                                    setSpan(
                                        CharPadder.create(),
                                        start,
                                        start + length,
                                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                                    )
                                }
                        }, TextView.BufferType.SPANNABLE)
                        (findViewById<TextView>(R.id.expiry))
                            .setBackgroundPreservePadding(
                                if (card.isExpiringSoon) R.drawable.bg_badge_danger
                                else R.drawable.bg_badge_grey
                            )

                        // An expiring-soon card gets a danger badge with white text; any other
                        // card gets a grey badge with grey text.
                        findViewById<TextView>(R.id.expiry).setTextColor(
                            getColorCompat(
                                if (card.isExpiringSoon) R.color.white
                                else R.color.hummGrey66
                            )
                        )

                        (findViewById<TextView>(R.id.defaultBadge)).visibility =
                            card.isDefault.toVisibility()

                        (findViewById<TextView>(R.id.expiredBadge)).visibility =
                            (card.isExpired && !card.isDefault).toVisibility()

                        // Opens the editor for this card, using request code 0, the same code
                        // DEFAULT_INDEX holds.
                        setOnClickListener { _ ->
                            val intent = Intent(this@PaymentMethodsActivity, EditCardActivity::class.java)
                            intent.putExtra("launchArgs", EditCardActivity.Args(card))
                            startActivityForResult(intent, 0)
                        }

                        // An unsupported card is dimmed to 40% opacity but keeps its click
                        // listener.
                        alpha = if (card.isSupported) 1f else .4f
                    }
                    addView(inflatedView)
                }
            }

            // Bank accounts
            (findCachedView(R.id.bankDetails) as LinearLayout).visibility =
                data.accounts.isNotEmpty().toVisibility()

            (findCachedView(R.id.accountsList) as LinearLayout).removeAllViews()

            // In the account item layout the root view is itself the TextView, hence the cast
            // below.
            data.accounts.forEachIndexed { index, account ->
                (findCachedView(R.id.accountsList) as LinearLayout).apply {
                    val inflatedView = View.inflate(
                        this@PaymentMethodsActivity,
                        R.layout.settings_payment_methods_account_item,
                        null
                    ).apply {

                        // Remove last item divider
                        if (data.accounts.lastIndex == index) {
                            // Here the divider is the root's own background.
                            background = null
                        }

                        (this as TextView).setIfChanged(
                            getString(
                                R.string.label_bsb_x_acct_y,
                                account.formattedBsb, account.accountNumber
                            )
                        )
                    }
                    addView(inflatedView)
                }
            }
        }

        // A null value is ignored; the allowed branch writes null back after starting the editor,
        // so the same response is not acted on twice when the observer is delivered again.
        viewModel.cardAccessResult.observe(this) { result ->
            if (result != null) {
                if (result.allowed) {
                    // A null card puts the editor in add mode, unlike row taps, which pass the
                    // tapped card.
                    val args = EditCardActivity.Args(null)
                    val intent = Intent(this, EditCardActivity::class.java)
                    intent.putExtra("launchArgs", args)
                    startActivityForResult(intent, 0)
                    viewModel.cardAccessResult.value = null
                } else {
                    // The title is fixed, while the body text comes from the server response.
                    CustomDialog(
                        this,
                        getString(R.string.label_card_not_allowed_title),
                        result.message,
                        R.drawable.ic_bpay_error
                    ).apply {
                        setOnDismissListener(PaymentMethodsDismissListener(this@PaymentMethodsActivity))
                    }.show()
                }
            }
        }

        // While loading, card rows and the payment-options area are disabled and the add button
        // shows progress.
        viewModel.messageData.observe(this) { loadingState ->
            (findCachedView(R.id.cardsList) as ViewGroup).forEach {
                it.isEnabled = !loadingState.isLoading
            }

            (findCachedView(R.id.paymentOptions) as FrameLayout).isEnabled =
                !loadingState.isLoading

            (findCachedView(R.id.addCardButton) as ProgressButton).setInProgress(loadingState.isLoading)
        }
    }

    /**
     * Looks up a view once and caches it by id. A null result is not treated as cached, so a
     * missing id is looked up again on every call. The cache is never cleared, so it stays valid
     * only for the current content view.
     */
    fun findCachedView(id: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var view = viewCache!![id]
        if (view == null) {
            view = findViewById<View>(id)
            viewCache!![id] = view
        }
        return view
    }

    /**
     * Depends on a loaded profile; if paymentData holds no profile, the !! throws a
     * NullPointerException.
     */
    private fun onChangeOptionsClicked() {
        BaseActivity2.startForResult(
            this,
            ChangePaymentOptionActivity::class.java,
            ChangePaymentOptionActivity.Args(viewModel.paymentData.value!!.profile!!.defaultPaymentFrequency)
        )
    }

    /**
     * The view model survives configuration changes, so the subscription and the loaded data
     * outlive one activity instance.
     */
    class PaymentMethodsViewModel(application: Application) : AgreementViewModel(application),
        PaymentRepository.CacheListener {
        /**
         * Holds the empty Data() while a load is running, and the full result once it completes.
         */
        val paymentData = MutableLiveData<Data>()
        /**
         * Holds the latest can-add-card answer; the activity resets it to null after acting on an
         * allowed result.
         */
        @JvmField val cardAccessResult = MutableLiveData<CanAddCardResponse>()
        /**
         * Kept so that a new load can cancel one still in flight, leaving the latest load as the
         * only one that publishes.
         */
        private var loadJob: Job? = null

        /**
         * The all-default instance, with a null profile and empty lists, is what the activity
         * treats as "not loaded".
         */
        data class Data(
            val profile: Profile? = null,
            val cards: List<CreditCard> = emptyList(),
            val accounts: List<BankAccount> = emptyList()
        )

        /**
         * Subscribing before the first load means an invalidation during that load triggers a
         * fresh load, which replaces it.
         */
        init {
            app.paymentRepository.subscribe(this, CacheType.PROFILE, CacheType.CARDS, CacheType.ACCOUNTS)

            loadData()
        }

        /**
         * Runs on the main dispatcher, and the three loads happen one after another, so a failure
         * in any of them publishes nothing and leaves the empty Data() in place. GlobalScope ties
         * the job to no lifecycle; only the cancel below stops it.
         */
        fun loadData() {
            paymentData.value = Data()

            loadJob?.cancel()
            loadJob = GlobalScope.launch(Dispatchers.Main) {
                try {
                    val profile = app.paymentRepository.profileCache.load()
                    val cards = app.paymentRepository.cardsCache.load()
                    val accounts = app.paymentRepository.accountsCache.load()

                    paymentData.value = Data(profile, cards, accounts)
                } catch (e: Exception) {
                    // Cancellation from a superseded load is only printed, not passed to
                    // handleError.
                    if (e is CancellationException) {
                        e.printStackTrace()
                    } else {
                        handleError(e)
                    }
                }
            }
        }

        /**
         * Without unsubscribing, the repository would keep calling onCacheInvalidated on this
         * cleared model.
         */
        override fun onCleared() {
            app.paymentRepository.unsubscribe(this)
        }

        /**
         * Invalidation of any one of the three types reloads all three, so the published Data
         * stays consistent.
         */
        override fun onCacheInvalidated(type: CacheType) {
            loadData()
        }

        /**
         * Runs in viewModelScope, so the call is cancelled when the model is cleared. postValue
         * delivers the response to observers asynchronously on the main thread.
         */
        fun checkCanAdd() {
            viewModelScope.launch(Dispatchers.Main) {
                try {
                    val response = app.paymentRepository.canAddNewCard()
                    cardAccessResult.postValue(response)
                } catch (e: Exception) {
                    handleError(e)
                }
            }
        }
    }

    companion object {
        /**
         * The request code the add-card and edit-card screens are started with.
         */
        const val DEFAULT_INDEX = 0
    }
}
