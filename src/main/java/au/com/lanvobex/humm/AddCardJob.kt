/*
 * Runs the add-card request for an EditCardViewModel, showing a loading message and then a success
 * toast and analytics event. Any exception records a failed result: bad requests go to the crash
 * reporter and are shown as an alert or an inline message, other errors go to handleError, and the
 * message is then hidden.
 */
package au.com.lanvobex.humm

import com.shophumm.R

class AddCardJob(private val viewModel: EditCardViewModel) {

    suspend fun addCard() {
        try {
            viewModel.showMessage(loading = true)
            //Add card
            val paymentRepository = viewModel.app.paymentRepository

            paymentRepository.addCard(viewModel.cardForm, viewModel.isInProgress(), viewModel.isDefault)
            viewModel.toastMessage.value = viewModel.getString(R.string.label_card_added)
            viewModel.app.analytics.trackAddCardResult(true, true)
        } catch (ex: Exception) {
            viewModel.app.analytics.trackAddCardResult(false, true)
            when (ex) {
                is ApiException -> {
                    if (ex.isBadRequest()) {
                        viewModel.app.crashReporter.reportException(ex)
                        // Error code CC_107 gets a full alert navigation event with the
                        // card-not-allowed title, while other bad-request codes show the server
                        // message inline.
                        if (ex.errorDetails.code == "CC_107") {
                            viewModel.navigationEvent.setValue(
                                AlertData(
                                    title = viewModel.getString(R.string.label_card_not_allowed_title),
                                    desc = ex.errorDetails.message,
                                    icon = R.drawable.ic_bpay_error
                                )
                            )
                        } else {
                            viewModel.showMessage(inverse = true, message = ex.errorDetails.message)
                        }
                    } else {
                        viewModel.handleError(ex)
                    }
                }
                else -> viewModel.handleError(ex)
            }
            viewModel.hideMessage()
        }
    }
}
