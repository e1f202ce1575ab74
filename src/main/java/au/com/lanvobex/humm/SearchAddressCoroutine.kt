/*
 * Runs an address search for a view model. It marks the status as searching, queries the data
 * quality service, then stores the query and at most the first three suggestions. On cancellation
 * it clears the searching flag and rethrows the exception. On other failures it also empties the
 * results and passes the error to handleError.
 */
package au.com.lanvobex.humm

import java.util.concurrent.CancellationException

suspend fun searchAddressCoroutine(
    viewModel: AddressSearchViewModel,
    query: String
) {
    try {
        val liveData = viewModel.statusLiveData
        // The status must already hold a value, because it is copied rather than created.
        liveData.value = liveData.value!!.copy(isSearching = true)
        // The final update is built from this snapshot, so any change made to the status while the
        // request runs is overwritten.
        val currentStatus = liveData.value!!
        val repo = viewModel.app.paymentRepository
        val response = repo.networkService.callDataQualityApi(
            AddressSuggestionsCoroutine(query, null)
        )
        liveData.value = currentStatus.copy(
            isSearching = false,
            query = query,
            searchResults = (response as AddressSearchResponse<Address.AddressSuggestion>)
                .results
                .take(3)
        )
    } catch (ex: Exception) {
        if (ex is CancellationException) {
            ex.printStackTrace()
            val liveData = viewModel.statusLiveData
            liveData.value = liveData.value!!.copy(isSearching = false)
            throw ex
        } else {
            val liveData = viewModel.statusLiveData
            liveData.value = liveData.value!!.copy(isSearching = false, searchResults = emptyList())
            viewModel.handleError(ex)
        }
    }
}
