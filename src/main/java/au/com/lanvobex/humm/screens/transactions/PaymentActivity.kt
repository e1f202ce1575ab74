/*
 * Shows the repayments passed in through launch args, lets the user pick or add a card and starts
 * a payment. The launch args seed the ViewModel's dataSource with a summary, the repayments and
 * null cards, and loadCreditCards then fills in the card list and a selected card. The dataSource
 * observer rebuilds the repayment tiles, the card panel and the total on each change. messageData
 * locks the buttons and navigation while work is running, and statusEvent opens StatusActivity and
 * closes this screen. The ViewModel listens for card cache invalidation, reloads cards when it
 * happens and unsubscribes in onCleared.
 */
package au.com.lanvobex.humm.screens.transactions

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import au.com.lanvobex.humm.ActionClickListener
import au.com.lanvobex.humm.AgreementViewModel
import au.com.lanvobex.humm.Analytics.Screen
import au.com.lanvobex.humm.BaseActivity2.ViewModelActivity
import au.com.lanvobex.humm.CanAddCardResponse
import au.com.lanvobex.humm.CanAddCoroutine
import au.com.lanvobex.humm.CardSelectionPresenter
import au.com.lanvobex.humm.CreditCard
import au.com.lanvobex.humm.PaymentPayCoroutine
import au.com.lanvobex.humm.Repayment
import au.com.lanvobex.humm.RepaymentType
import au.com.lanvobex.humm.TaskCollector
import au.com.lanvobex.humm.PaymentRepository
import au.com.lanvobex.humm.getColorCompat
import au.com.lanvobex.humm.getTypeLabel
import au.com.lanvobex.humm.setAmountText
import au.com.lanvobex.humm.setBackgroundPreservePadding
import au.com.lanvobex.humm.setIfChanged
import au.com.lanvobex.humm.setTermBold
import au.com.lanvobex.humm.screens.shared.StatusActivity
import com.shophumm.R
import kotlinx.android.parcel.Parcelize
import kotlinx.android.synthetic.main.transactions_payment_activity.*
import kotlinx.android.synthetic.main.transactions_payment_tile_repayment_view.view.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class PaymentActivity :
    ViewModelActivity<PaymentActivity.ViewModel>(R.layout.transactions_payment_activity, ViewModel::class.java) {

    override fun getClassName(): String = Screen.PAYMENT.value

    /**
     * Assigned in setupContent before any listener or observer that uses it is registered.
     */
    lateinit var cardViewUtils: CardSelectionPresenter

    override fun setupContent(savedInstanceState: Bundle?) {
        super.setupContent(savedInstanceState)
        setupToolbar()
        cardViewUtils = CardSelectionPresenter(this, viewModel)

        addCardButton.setOnClickListener(ActionClickListener(viewModel::checkCanAdd))
        cardEditButton.setOnClickListener { cardViewUtils.showPaymentMethodDialog() }
        // The payment coroutine runs in GlobalScope on the main thread, so it is not tied to this
        // activity's lifecycle.
        payButton.setOnClickListener { GlobalScope.launch(Dispatchers.Main) { PaymentPayCoroutine(viewModel).run() } }

        // Each emission redraws everything, and the total is the sum of all repayment amounts. For
        // example, 25.0 and 12.5 give 37.5, which is then formatted as currency.
        viewModel.dataSource.observe(this) { data ->
            val formattedAmount = app.localeFormatter.formatCurrency(data.repayments.sumByDouble { it.amount })
            summary.setIfChanged(data.summary)
            // Removing the old tiles first stops them piling up when only the selected card
            // changes.
            repaymentContainer.removeAllViews()
            data.repayments.forEachIndexed { index, repayment ->
                val view = View.inflate(this, R.layout.transactions_payment_tile_repayment_view, null)
                val amount = app.localeFormatter.formatCurrency(repayment.amount)
                val date = app.localeFormatter.formatDate(repayment.dueDate, "d MMM").uppercase()
                // The type label is used only when lineDescription is null.
                view.name.setIfChanged(repayment.lineDescription ?: repayment.type.getTypeLabel(this))
                view.reference.setIfChanged(repayment.purchaseId)
                view.amount.setAmountText(amount)
                // Only principal repayments get the due-on label, and other types pass an empty
                // string along with the date.
                view.date.setTermBold(
                    if (repayment.type == RepaymentType.PRINCIPAL) getString(R.string.label_due_on_x, date).uppercase() else "",
                    date
                )
                view.date.setTextColor(
                    getColorCompat(
                        if (repayment.isOverdue) R.color.hummDanger else R.color.hummGrey66
                    )
                )
                // Every tile except the last gets a bottom divider. With three repayments, indices
                // 0 and 1 get one and index 2 does not.
                if (index < data.repayments.size - 1) {
                    view.setBackgroundPreservePadding(R.drawable.bg_divider_bottom)
                }
                repaymentContainer.addView(view)
            }
            // Child 0 shows while cards are unloaded (null). Child 1 shows when cards are loaded
            // but none is selected, such as an empty list, and child 2 shows when a card is
            // selected.
            cardSwitcher.displayedChild = when {
                data.cards == null -> 0
                data.card == null -> 1
                else -> 2
            }
            data.card?.let { cardViewUtils.bindCardTile(it, selectedCard, true) }

            totalAmount.setAmountText(formattedAmount)
            // Paying is only possible once a card is selected.
            payButton.isEnabled = data.card != null
        }

        viewModel.statusEvent.observe(this) {
            // The when covers every Status2 value. The purchase statuses have no analytics screen
            // name.
            val analytics = when (it) {
                StatusActivity.Status2.PAYMENT_RECEIVED -> Screen.PAYMENT_SUCCESS.value
                StatusActivity.Status2.PAYMENT_FAILED -> Screen.PAYMENT_ERROR.value
                StatusActivity.Status2.PURCHASE_APPROVED -> null
                StatusActivity.Status2.PURCHASE_FAILED -> null
            }
            val intent = Intent(this, StatusActivity::class.java)
            intent.putExtra("launchArgs", StatusActivity.Args(it, analyticsName = analytics))
            startActivityForResult(intent, 0)
            // RESULT_OK is set for both success and failure statuses before this screen closes.
            setResult(Activity.RESULT_OK)
            finish()
        }

        // While loading, both card buttons are disabled, the pay button shows progress and
        // navigation is locked.
        viewModel.messageData.observe(this) {
            cardEditButton.isEnabled = !it.isLoading
            addCardButton.isEnabled = !it.isLoading
            payButton.setInProgress(it.isLoading)
            navigationLocked = it.isLoading
        }

        // The seed data has null cards and card, so the switcher shows child 0 until loading
        // finishes.
        val args = getLaunchArgs<Args>()
        viewModel.dataSource.value = ViewModel.Data(
            viewModel.getPluralString(R.plurals.label_you_are_paying_for_x_items, args.repayments.size),
            args.repayments,
            null,
            null
        )
        // This must come after seeding dataSource, because loadCreditCards copies currentData,
        // which throws if the value is null.
        viewModel.loadCreditCards()
        viewModel.cardEvent.observe(this) { cardViewUtils.showCardStatus(it) }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // cards!! throws if no card list has been loaded yet. The dialog only reopens when more
        // than one card exists.
        if (resultCode == Activity.RESULT_OK && viewModel.currentData.cards!!.size > 1) {
            cardViewUtils.showPaymentMethodDialog()
        }
    }

    class ViewModel(application: Application) : AgreementViewModel(application), TaskCollector,
        PaymentRepository.CacheListener {

        /**
         * A null cards value means not loaded yet, while an empty list means loaded with no
         * supported cards.
         */
        data class Data(
            val summary: String,
            val repayments: List<Repayment>,
            val cards: List<CreditCard>?,
            val card: CreditCard?
        )

        //region data
        val dataSource = MutableLiveData<Data>()
        val statusEvent = MutableLiveData<StatusActivity.Status2>()
        val cardEvent = MutableLiveData<CanAddCardResponse>()
        /**
         * Reading this before dataSource has a value throws.
         */
        val currentData: Data
            get() = dataSource.value!!
        //endregion

        init {
            // This subscription is released in onCleared.
            app.paymentRepository.subscribe(this, PaymentRepository.CacheType.CARDS)
        }

        fun loadCreditCards() {
            viewModelScope.launch(Dispatchers.Main) {
                try {
                    val cards = app.paymentRepository.cardsCache.load()
                        .filter { it.isSupported }
                    // The default card is preferred, then the first unexpired card, then any card.
                    // For [expired A, valid B] with no default, B is chosen, and an empty list
                    // gives null.
                    val selected = cards.firstOrNull { it.isDefault } ?: cards.firstOrNull { !it.isExpired } ?: cards.firstOrNull()
                    // The summary and repayments are kept, and only cards and selection are
                    // replaced.
                    dataSource.value = currentData.copy(cards = cards, card = selected)
                } catch (e: Exception) {
                    handleError(e)
                }
            }
        }

        /**
         * The progress message is hidden on both the success and the failure path, so the buttons
         * unlock either way.
         */
        override fun checkCanAdd() {
            viewModelScope.launch(Dispatchers.Main) {
                try {
                    showMessage(true)
                    cardEvent.value = withContext(
                        Dispatchers.IO
                    ) { app.paymentRepository.canAddNewCard(
                    ) }
                    hideMessage()
                } catch (e: Exception) {
                    handleError(e)
                    hideMessage()
                }
            }
        }

        override fun clearCanAddResponse() {
            // Posting null drops the stored response so observers stop seeing it.
            cardEvent.value = null
        }

        /**
         * Returns an empty list while cards are unloaded.
         */
        override fun getCards(): List<CreditCard> = dataSource.value?.cards ?: emptyList()

        /**
         * Every invalidation of the subscribed CARDS cache triggers a full reload and reselection.
         */
        override fun onCacheInvalidated(cache: PaymentRepository.CacheType) {
            loadCreditCards()
        }

        override fun selectCard(card: CreditCard) {
            // Only the selection changes, and the loaded card list stays the same.
            dataSource.value = currentData.copy(card = card)
        }

        override fun onCleared() {
            app.paymentRepository.unsubscribe(this)
        }
    }

    companion object {
        const val PLACEHOLDER_INT = 0
    }

    /**
     * The repayments to pay, carried in the launch intent and read back with getLaunchArgs.
     */
    @Parcelize
    data class Args(val repayments: List<Repayment>) : Parcelable
}
