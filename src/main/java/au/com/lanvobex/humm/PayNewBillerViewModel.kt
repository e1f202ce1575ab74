package au.com.lanvobex.humm

import android.app.Application
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import au.com.lanvobex.humm.services.models.PaymentResponse
import kotlinx.coroutines.launch

/**
 * Pays a biller typed in by the user (the payment details the BPay screens share in
 * parentViewModel), optionally saving the biller.
 */
class PayNewBillerViewModel(application: Application) : AgreementViewModel(application) {

    sealed class PayBillState {
        object Loading : PayBillState()
        data class Paid(val paymentResponse: PaymentResponse) : PayBillState()
        object Done : PayBillState()
        data class Failed(
            val billerCodeInvalid: Boolean,
            val referenceInvalid: Boolean,
            val amountInvalid: Boolean
        ) : PayBillState()
    }

    val state = MutableLiveData<PayBillState>()

    lateinit var parentViewModel: BPayViewModel

    var saveBiller = false

    private val details get() = parentViewModel.paymentDetails.value

    /**
     * A biller code is digits only.
     */
    fun isBillerCodeValid(): Boolean = details?.billerCode?.let { it.isNotEmpty() && it.all(Char::isDigit) } ?: false

    fun isReferenceValid(): Boolean = !details?.reference.isNullOrBlank()

    /**
     * An amount is a number above zero.
     */
    fun isAmountValid(): Boolean = (details?.amount()?.toDoubleOrNull() ?: 0.0) > 0.0

    fun payBill() {
        viewModelScope.launch { payBillRoutine(this@PayNewBillerViewModel) }
    }
}
