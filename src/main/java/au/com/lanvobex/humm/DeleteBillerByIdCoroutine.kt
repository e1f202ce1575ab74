/*
 * Deletes a saved biller and reports the outcome on the main thread. The response goes to
 * DeleteBillerResponseCoroutine, and any exception sets the ERROR state before the view model
 * handles it.
 */
package au.com.lanvobex.humm

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class DeleteBillerByIdCoroutine(private val viewModel: EditSavedBillerViewModel, private val billerId: String) {
    /**
     * Delete a biller by its ID
     */
    suspend fun run() {
        viewModel.app.analytics.trackScreenInteraction(Analytics.Screen.BPAY_EDIT_SAVED_BILLER, Analytics.AnalyticsEvent.BPAY_DELETE_BILLER)

        try {
            val response = viewModel.app.bpayService
                .deleteBillerById(billerId)

            // A non-success response throws from inside this block and is caught by the handler
            // below.
            withContext(Dispatchers.Main) {
                DeleteBillerResponseCoroutine(response, viewModel).run()
            }
        } catch (e: Exception) {
            withContext(Dispatchers.Main) {
                viewModel.state.value = EditBillersState.ERROR
                viewModel.handleError(e)
            }
        }
    }
}
