package au.com.lanvobex.humm

import com.shophumm.R
import kotlinx.coroutines.coroutineScope

/**
 * EditCard screen - Update card expiry coroutine
 */
private suspend fun EditCardViewModel.updateExpiry() {
    coroutineScope {
        // The forced repository!! is inside the try, so a null repository reaches onError like a
        // failed request.
        try {
            showMessage(true)
            app.paymentRepository.updateCardExpiry(
                repository!!.id,
                cardForm
            )
            toastMessage.value = getString(R.string.label_card_details_updated)
        } catch (e: Exception) {
            handleError(e)
            hideMessage()
        }
    }
}

/**
 * The save action for an existing card: sends the new expiry (and CVC) from the form.
 */
class EditCardUpdateExpiryCoroutine(private val viewModel: EditCardViewModel) {
    suspend fun run() = viewModel.updateExpiry()
}
