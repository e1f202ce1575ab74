package au.com.lanvobex.humm

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch

/**
 * The state the BPay screens of one activity share: the biller being paid, the URL the checkout
 * page leaves through, and whether the checkout reported the payment complete.
 */
class BPayViewModel(application: Application) : AgreementViewModel(application) {
    /**
     * The page the checkout navigates to when the user leaves it (the redirect URL the payment
     * was requested with): an app:// address, which the checkout's web view hands to the app.
     */
    @JvmField var exitUrl: String? = "app://bpayExit"

    /**
     * Set once the checkout reached its completion URL.
     */
    @JvmField var paymentCompleted = false

    val selectedBiller = MutableLiveData<SelectedBillerInfo>()

    /**
     * What the user typed in to pay a new biller.
     */
    val paymentDetails = MutableLiveData<PaymentDetails>()

    /**
     * The saved billers (the local copy loadBillers refreshes) and the billers the last lookup found.
     */
    val billers: LiveData<List<Biller>> get() = app.billerDao.billers
    val suggestions = MutableLiveData<List<BillerSuggestion>>()

    fun loadBillers() {
        viewModelScope.launch {
            try {
                app.bpayService.getAllBillers()
            } catch (e: Exception) {
                handleBpayError(e)
            }
        }
    }

    /**
     * Looks billers up by name or code; a failed lookup finds none.
     */
    fun findBillers(query: String) {
        viewModelScope.launch {
            suggestions.value = try {
                app.bpayService.getBillerSuggestions(query)
            } catch (e: Exception) {
                emptyList()
            }
        }
    }

    /**
     * The checkout is over: the flag is reset for the next payment and the paid bills are fetched
     * again, so the bills list shows the new one.
     */
    fun onPaymentCompleted() {
        paymentCompleted = false
        viewModelScope.launch {
            try {
                app.bpayService.getAllBills()
            } catch (e: Exception) {
                // The list keeps what it had; the next visit loads it again.
            }
        }
    }

    /**
     * A biller picked or typed in by the user, with the amount to pay it.
     */
    data class SelectedBillerInfo(
        val billerName: String,
        val billerCode: String,
        val billerCrn: String,
        val amount: String? = null
    ) {
        fun amountText(): String = amount ?: ""
    }

    /**
     * A new biller's payment: its code, the customer reference (CRN), the amount and the
     * description the user gave the biller (sent as its name).
     */
    data class PaymentDetails(
        val billerCode: String,
        val reference: String,
        val amountText: String,
        val description: String
    ) {
        fun amount(): String = amountText
    }
}
