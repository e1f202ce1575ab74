package au.com.lanvobex.humm

import au.com.lanvobex.humm.screens.shared.StatusActivity
import au.com.lanvobex.humm.screens.transactions.PaymentActivity

class PaymentPayCoroutine(private val viewModel: PaymentActivity.ViewModel) {

    suspend fun run() {
        try {
            // Show loading dialog
            viewModel.showMessage(true)

            // Get current set of repayments and seleceted card
            val currentData: PaymentActivity.ViewModel.Data = viewModel.currentData

            // Attempt to make the payment
            viewModel.app.paymentRepository.makeRepayment(currentData.repayments, currentData.card!!.id)
            // This is set only when makeRepayment returned without throwing.
            viewModel.statusEvent.value = StatusActivity.Status2.PAYMENT_RECEIVED
        } catch (e: Exception) {
            when (e) {
                is ApiException -> {
                    // Any ApiException goes to the failure status screen instead of AgreementViewModel.
                    // The loading message is not hidden on this path.
                    viewModel.statusEvent.value = StatusActivity.Status2.PAYMENT_FAILED
                }
                else -> {
                    // error message
                    viewModel.handleError(e)
                    viewModel.hideMessage()
                }
            }
        }
    }
}
