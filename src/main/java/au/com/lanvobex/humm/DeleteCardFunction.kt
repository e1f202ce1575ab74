/*
 * When invoked, launches on GlobalScope, so the work is not bound to a screen's lifecycle. It sets
 * a loading state, deletes the view model's card through PaymentRepository, and on success posts a
 * card-removed toast.
 */
package au.com.lanvobex.humm

import com.shophumm.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class DeleteCardFunction(private val viewModel: EditCardViewModel) : () -> Unit {

    override fun invoke(): Unit {
        // Runs on the main dispatcher: the state and toast values are LiveData, set on the main
        // thread.
        GlobalScope.launch(context = Dispatchers.Main) {
            try {
                viewModel.validationState.value = LoadingState(isLoading = true)

                val apiRepository: PaymentRepository = viewModel.app.paymentRepository

                apiRepository.deleteCard(
                    cardId = viewModel.repository!!.id,
                )

                viewModel.toastMessage.value = viewModel.getString(R.string.label_card_removed)
            } catch (error: Exception) {
                // A null repository also lands here. Only this failure path resets validationState
                // to a default LoadingState; success leaves it loading.
                viewModel.handleError(error = error)

                viewModel.validationState.value = LoadingState()
            }
        }
    }
}
