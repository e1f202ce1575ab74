/*
 * Runs an address lookup for the change-address view model, first marking the search as in
 * progress and then replacing the status with the query and the suggestions returned for it. Every
 * failure path clears the in-progress flag before leaving, so the screen never stays stuck
 * searching.
 */
package au.com.lanvobex.humm

import au.com.lanvobex.humm.screens.settings.ChangeAddressActivity
import java.util.concurrent.CancellationException

internal suspend fun ChangeAddressActivity.ChangeAddressViewModel.searchAddress(query: String) {
    try {
        searchStatus.value = searchStatus.value!!.copy(
            isSearching = true
        )

        // The state is read before the request, so the results are applied to that snapshot.
        searchStatus.value = searchStatus.value!!.copy(
            isSearching = false,
            searchQuery = query,
            searchResults = app.paymentRepository
                .networkService.callDataQualityApi(
                AddressSuggestionsCoroutine(
                    query,
                    null
                )
            ).results
        )
    } catch (exception: Exception) {
        when (exception) {
            is CancellationException -> {
                exception.printStackTrace()
                searchStatus.value = searchStatus.value!!.copy(isSearching = false)
                // Rethrowing keeps the coroutine cancelled instead of treating cancellation as a
                // finished search.
                throw exception
            }
            else -> {
                // Other errors drop any earlier suggestions, leaving an empty list before
                // handleError reports the failure.
                searchStatus.value = searchStatus.value!!.copy(
                    isSearching = false,
                    searchResults = listOf()
                )
                handleError(exception)
            }
        }
    }
}
