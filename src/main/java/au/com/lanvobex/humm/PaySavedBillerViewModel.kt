package au.com.lanvobex.humm

import android.app.Application
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import au.com.lanvobex.humm.services.models.PaymentResponse
import kotlinx.coroutines.launch

/**
 * Pays the saved biller selected in parentViewModel with the amount given for it.
 */
class PaySavedBillerViewModel(application: Application) : AgreementViewModel(application) {

    sealed class PayBillState {
        object Processing : PayBillState()
        data class PaymentSuccess(val paymentResponse: PaymentResponse) : PayBillState()
        data class ValidationErrors(
            val nameError: Boolean,
            val cardNumberError: Boolean,
            val cvcError: Boolean
        ) : PayBillState()
    }

    val state = MutableLiveData<PayBillState?>()

    lateinit var parentViewModel: BPayViewModel

    private val biller get() = parentViewModel.selectedBiller.value

    fun isValidName(): Boolean = !biller?.billerName.isNullOrBlank()

    fun isValidNumber(): Boolean = biller?.billerCode?.let { it.isNotEmpty() && it.all(Char::isDigit) } ?: false

    /**
     * The amount to pay is a number above zero.
     */
    fun isValidCvc(): Boolean = (biller?.amountText()?.toDoubleOrNull() ?: 0.0) > 0.0

    /**
     * Back to the screen's default: no payment under way or answered, so the screen, shown again,
     * does not act on an earlier answer.
     */
    fun reset() {
        state.value = null
    }

    fun submitPayment() {
        viewModelScope.launch { payBill() }
    }
}
