/*
 * Coroutine body that shows loading, pays the view model's repayments with the selected card id,
 * then sets a status. Success and failure both end in requestPayment, with a success or a declined
 * analytics event.
 */
package au.com.lanvobex.humm

import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import au.com.lanvobex.humm.screens.shared.StatusActivity

internal class CollectionsPayCoroutine(
    private val viewModel: CollectionsPaymentViewModel,
    private val completion: Continuation<Any?>? = null
) : Function2<CoroutineScope, Continuation<Unit>, Any?> {

    override fun invoke(scope: CoroutineScope, continuation: Continuation<Unit>): Any? =
        runOnMain(continuation) { collectionsPay() }


    suspend fun collectionsPay() {
        try {
            viewModel.showMessage(loading = true)

            // Both cardData and selectedCard are asserted non-null. If either is missing, the
            // resulting exception falls into the generic catch branch below.
            val cardData: CollectionsPaymentViewModel.CardData = viewModel.cardData!!
            val apiRepository: PaymentRepository = viewModel.app.paymentRepository
            val repayments = viewModel.repayments
            val token: Int = cardData.selectedCard!!.id
            apiRepository.makeRepayment(repayments, token)
            viewModel.statusState.value =
                StatusActivity.Status2.PAYMENT_RECEIVED
            viewModel.requestPayment(Analytics.AnalyticsEvent.COLLECTIONS_SUCCESS)
        } catch (error: Exception) {
            // An ApiException becomes PAYMENT_FAILED without hiding the loading message. Any other
            // exception goes to handleError, and the message is hidden.
            if (error is ApiException) {
                viewModel.statusState.value =
                    StatusActivity.Status2.PAYMENT_FAILED
            } else {
                viewModel.handleError(error)
                viewModel.hideMessage()
            }
            viewModel.requestPayment(Analytics.AnalyticsEvent.COLLECTIONS_DECLINED)
        }
    }
}
