package au.com.lanvobex.humm

import au.com.lanvobex.humm.screens.transactions.RescheduleDialog
import com.shophumm.R

suspend fun RescheduleDialog.RescheduleViewModel.reschedule(index: Int) {
    try {
        // An index outside dateOptions, like a repository failure, throws and is tracked as a
        // declined reschedule.
        showMessage(true)
        // The selected option's date is the second value of the entry at the given index
        getApp().paymentRepository.moveRepayment(repayment, dateOptions.toList()[index].second)
        // The success text is published through errorMessage.
        errorMessage.value = getString(R.string.label_payment_rescheduled)
        getApp().analytics.trackScreenInteraction(
            Analytics.Screen.TRANSACTIONS_MAIN,
            Analytics.AnalyticsEvent.PAYMENT_RESCHEDULE_SUCCESS,
            emptyMap()
        )
    } catch (e: Exception) {
        getApp().analytics.trackScreenInteraction(
            Analytics.Screen.TRANSACTIONS_MAIN,
            Analytics.AnalyticsEvent.PAYMENT_RESCHEDULE_DECLINED,
            emptyMap()
        )
        handleError(e)
        // hideMessage is called only on this failure path.
        hideMessage()
    }
}
