package au.com.lanvobex.humm

import android.app.Application
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import au.com.lanvobex.humm.Analytics.AnalyticsEvent
import au.com.lanvobex.humm.Analytics.Screen
import au.com.lanvobex.humm.screens.shared.StatusActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class CollectionsPaymentViewModel(application: Application) : TransactionsViewModel(application),
    CollectionsPaymentPresenter,
    PaymentRepository.CacheListener
{
    data class CardData(
        val cards: List<Card>?,
        val card: Card?
    )
    val cardData = MutableLiveData<CardData>()
    val currentCardData: CardData?
        get() = cardData.value
    val repayments: MutableList<Repayment>
        get() = selection!!.repayments
    sealed class PaymentUiState {

        object Idle : PaymentUiState()

        data class Loaded(
            val repaymentsData: List<Any> = emptyList()
        ) : PaymentUiState()
    }

    val repaymentsState = MutableLiveData<PaymentUiState>()
    val statusState = MutableLiveData<StatusActivity.Status2?>()
    val canAddState = MutableLiveData<CanAddCardResponse?>()

    init {
        app.paymentRepository.subscribe(this, CacheType.CARDS)
    }

    fun loadCreditCards() {
        viewModelScope.launch(Dispatchers.Main) {
            try {
                // The lookup runs on IO, but the result is assigned back on Main, as
                // LiveData.value requires.
                cardData.value = withContext(Dispatchers.IO) {
                    val cards = app.paymentRepository.cardsCache.cards()
                        .filter { it.isSupported }

                    // Prefer the default card, then the first unexpired one, then any card.
                    var selectedCard = cards.firstOrNull { it.isDefault }
                    if (selectedCard == null) {
                        selectedCard = cards.firstOrNull { !it.isExpired }
                    }
                    if (selectedCard == null) {
                        // If no card is supported, first() throws, and the catch passes it to
                        // onError, leaving cardData unchanged.
                        selectedCard = cards.first()
                    }

                    CardData(cards, selectedCard)
                }
            }
            catch (ex: Exception) { handleError(ex) }
        }
    }

    fun requestPayment(event: AnalyticsEvent) {
        app.analytics.trackScreenInteraction(Screen.PAYMENT_COLLECTIONS, event, emptyMap())
    }


    override fun clear() {
        viewModelScope.launch(Dispatchers.Main) {
            try {
                showMessage(true)

                canAddState.value = withContext(Dispatchers.IO) {
                    app.paymentRepository.networkService.canAdd(CanAddCoroutine(null))
                }

                hideMessage()
            }
            catch (ex: Exception) {
                handleError(ex)
                // Hide the message here too, so the one shown before the request is dismissed on
                // failure.
                hideMessage()
            }
        }
    }
    override fun dispatch() {
        // Clearing to null stops a response already handled from being delivered again.
        canAddState.value = null
    }

    override fun getEntries(): List<Card> = cardData.value?.cards ?: emptyList()

    override fun onCacheInvalidated(cache: CacheType) {
        loadCreditCards()
    }

    override fun addEntry(entry: Card) {
        // Only swaps the selected card. If nothing is loaded yet, cardData becomes null.
        cardData.value = currentCardData?.let { CardData(it.cards, entry) }
    }

    override fun onCleared() {
        // Pairs with the subscribe in init, so the repository stops calling back into a cleared
        // model.
        app.paymentRepository.unsubscribe(this)
    }
}
