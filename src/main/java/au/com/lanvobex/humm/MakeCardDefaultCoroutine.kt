/*
 * Marks the edited card as default or not through the payment repository, reporting progress
 * through the view model's submit state. Errors, including a missing repository, go to the view
 * model's error handler.
 */
package au.com.lanvobex.humm

import com.shophumm.R
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

internal class MakeCardDefaultCoroutine(private val viewModel: EditCardViewModel,
                                        private val isDefault: Boolean,
                                        @Suppress("UNUSED_PARAMETER") completion: Continuation<*>? = null) : suspend (CoroutineScope) -> Unit {

  /** SaveCardClickListener launches it as a coroutine block; the scope is not used. */
  override suspend fun invoke(scope: CoroutineScope) = invoke()

  suspend operator fun invoke() {
    try {
      viewModel.submitState.value =
        LoadingState(isLoading = true)
      // A null repository throws inside the try, so it reaches handleError and the submit state is
      // reset like any other failure.
      viewModel.app.paymentRepository
        .setDefaultCard(viewModel.repository!!.id, isDefault)
      viewModel.toastMessage.value =
        viewModel.getString(R.string.label_card_details_updated)
    } catch (e: Exception) {
      viewModel.handleError(e)
      viewModel.submitState.value =
        LoadingState()
    }
  }
}
