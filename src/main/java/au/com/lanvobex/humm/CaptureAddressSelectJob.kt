/*
 * Resolves a chosen address suggestion into a full address through the data-quality API and stores
 * it on the AddressSearchViewModel. The search status is flagged as resolving while the call runs
 * and replaced with a completed status on success.
 */
package au.com.lanvobex.humm

import java.util.concurrent.CancellationException

class CaptureAddressSelectJob(
    private val viewModel: AddressSearchViewModel,
    private val address: Address.AddressSuggestion
) {

    suspend fun select() {
        try {
            // Copies the current status, so statusLiveData must already hold a value or the !!
            // throws before any request is made.
            viewModel.statusLiveData.value = viewModel.statusLiveData.value!!.copy(isResolving = true)

            val paymentRepository = viewModel.app.paymentRepository

            // Resolve the full address for the chosen suggestion
            viewModel.address = paymentRepository.networkService.callDataQualityApi(UserAddressCoroutine(address))

            viewModel.statusLiveData.value = AddressSearchViewModel.SearchStatus(isCompleted = true)
            viewModel.hideMessage()
        } catch (ex: Exception) {
            when (ex) {
                is CancellationException -> ex.printStackTrace()
                else -> {
                    viewModel.statusLiveData.value = viewModel.statusLiveData.value!!.copy(isResolving = false)
                    viewModel.handleError(ex)
                }
            }
        }
    }
}
