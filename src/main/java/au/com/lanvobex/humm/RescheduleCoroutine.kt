/*
 * Moves a repayment to one of the dialog's date options and records the outcome in analytics.
 * reschedule calls showMessage first. On success it sets errorMessage to the rescheduled label and
 * logs a success event. On any exception it logs a declined event, then calls handleError and
 * hideMessage. RescheduleCoroutine wraps this call as a coroutine block with a fixed index.
 */
package au.com.lanvobex.humm

import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import au.com.lanvobex.humm.screens.transactions.RescheduleDialog
import com.shophumm.R

/**
 * The index must lie within dateOptions; an out-of-range index throws inside the try and is
 * reported as a declined reschedule.
 */
suspend fun RescheduleDialog.RescheduleViewModel.reschedule(index: Int) {
    try {
        showMessage(true)
        // The selected option's date is the second value of the entry at the given index
        app.paymentRepository.moveRepayment(repayment, dateOptions.toList()[index].second)
        errorMessage.value = getString(R.string.label_payment_rescheduled)
        app.analytics.trackScreenInteraction(
            Analytics.Screen.TRANSACTIONS_MAIN,
            Analytics.AnalyticsEvent.PAYMENT_RESCHEDULE_SUCCESS,
            emptyMap()
        )
    } catch (e: Exception) {
        app.analytics.trackScreenInteraction(
            Analytics.Screen.TRANSACTIONS_MAIN,
            Analytics.AnalyticsEvent.PAYMENT_RESCHEDULE_DECLINED,
            emptyMap()
        )
        handleError(e)
        hideMessage()
    }
}

/**
 * The confirm button's block (NoteShowListener): reschedules to the option at [index].
 */
class RescheduleCoroutine(
    private val viewModel: RescheduleDialog.RescheduleViewModel,
    private val index: Int,
    private val completion: Continuation<Any?>?
) : Function2<CoroutineScope, Continuation<Unit>, Any?> {
    override fun invoke(scope: CoroutineScope, continuation: Continuation<Unit>): Any? =
        runOnMain(continuation) { viewModel.reschedule(index) }
}
