package au.com.lanvobex.humm

import com.shophumm.R

internal class MakeCardDefaultCoroutine(private val viewModel: EditCardViewModel,
                                        private val isDefault: Boolean) {

  suspend operator fun invoke() {
    try {
      viewModel.submitState.value =
        LoadingState(isLoading = true)
      viewModel.app.paymentRepository
        .setDefaultCard(viewModel.repository!!.id, isDefault)
      viewModel.toastMessage.value =
        viewModel.getString(R.string.label_card_details_updated)
    } catch (e: Exception) {
      viewModel.handleError(e)
      // The hook stays visible after success; it is reset only on failure.
      viewModel.submitState.value =
        LoadingState()
    }
  }
}
