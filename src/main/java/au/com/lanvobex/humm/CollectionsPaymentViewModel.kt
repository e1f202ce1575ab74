/*
 * Loads the supported payment cards for the collections payment screen, picks one to preselect,
 * and checks whether a new card can be added. Repository calls run on the IO dispatcher, and their
 * results are written to LiveData fields on the main thread for the screen to observe.
 * Construction subscribes to the cards cache, so every invalidation reloads the cards until
 * onCleared unsubscribes. Loading and errors go through the inherited showMessage, hideMessage and
 * handleError, and syncState follows that loading flag.
 */
package au.com.lanvobex.humm

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import androidx.lifecycle.viewModelScope
import au.com.lanvobex.humm.Analytics.AnalyticsEvent
import au.com.lanvobex.humm.Analytics.Screen
import au.com.lanvobex.humm.PaymentRepository.CacheType
import au.com.lanvobex.humm.screens.shared.StatusActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class CollectionsPaymentViewModel(application: Application) : TransactionsViewModel(application),
    TaskCollector,
    PaymentRepository.CacheListener
{
    data class CardData(
        @JvmField val cards: List<CreditCard>?,
        @JvmField val selectedCard: CreditCard?
    )
    @JvmField val cardDataState = MutableLiveData<CardData>()
    val cardData: CardData?
        get() = cardDataState.value
    val repayments: MutableList<Repayment>
        get() = selection!!.repayments
    sealed class PaymentDataState {

        object Idle : PaymentDataState()

        data class Loaded(
            @JvmField val repaymentsData: List<Any> = emptyList()
        ) : PaymentDataState()
    }

    @JvmField val repaymentsState = MutableLiveData<PaymentDataState>()
    @JvmField val statusState = MutableLiveData<StatusActivity.Status2?>()
    @JvmField val canAddState = MutableLiveData<CanAddCardResponse?>()

    /** Busy state for the card and pay buttons, following the loading message. */
    @JvmField val syncState: LiveData<ActionStatus> = messageData.map { ActionStatus(it.isLoading) }

    /** Starts the screen in the idle (not loading) state before the repayments are shown. */
    fun prepare() {
        hideMessage()
    }

    /** Loads the cards to pay with. */
    fun load() {
        loadCreditCards()
    }

    init {
        app.paymentRepository.subscribe(this, CacheType.CARDS)
    }

    fun loadCreditCards() {
        // Runs on Main so that the LiveData value is assigned on the main thread once the IO block
        // returns.
        viewModelScope.launch(Dispatchers.Main) {
            try {
                cardDataState.value = withContext(Dispatchers.IO) {
                    val cards = app.paymentRepository.cardsCache.load()
                        .filter { it.isSupported }

                    // Prefer the default card, then the first unexpired one, then any card.
                    var selectedCard = cards.firstOrNull { it.isDefault }
                    if (selectedCard == null) {
                        selectedCard = cards.firstOrNull { !it.isExpired }
                    }
                    if (selectedCard == null) {
                        // For example, with cards A (expired) and B (unexpired) and neither
                        // default, B is chosen. If filtering leaves no cards, first() throws
                        // NoSuchElementException, handleError receives it, and cardDataState keeps
                        // its previous value.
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


    override fun checkCanAdd() {
        viewModelScope.launch(Dispatchers.Main) {
            try {
                showMessage(true)

                canAddState.value = withContext(Dispatchers.IO) {
                    app.paymentRepository.canAddNewCard()
                }

                hideMessage()
            }
            catch (ex: Exception) {
                handleError(ex)
                // Also runs on failure, so the busy state ends whether or not the check succeeds.
                hideMessage()
            }
        }
    }
    // Sets the state to null, so observers see no pending response until the next checkCanAdd.
    override fun clearCanAddResponse() {
        canAddState.value = null
    }

    // Returns an empty list until a load succeeds, because cardDataState starts with no value.
    override fun getCards(): List<CreditCard> = cardDataState.value?.cards ?: emptyList()

    override fun onCacheInvalidated(cache: CacheType) {
        loadCreditCards()
    }

    override fun selectCard(card: CreditCard) {
        // Keeps the loaded list and replaces only the selection. Before any load cardData is null,
        // so the state stays null.
        cardDataState.value = cardData?.let { CardData(it.cards, card) }
    }

    override fun onCleared() {
        app.paymentRepository.unsubscribe(this)
    }
}
