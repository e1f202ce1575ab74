package au.com.lanvobex.humm

import au.com.lanvobex.humm.screens.transactions.MultiplePaymentsActivity
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

private suspend fun MultiplePaymentsActivity.MultiplePaymentsViewModel.loadMore() {
    try {
        var count: Int

        val items1 = items
        val dataRequest = dataRequest
        val api = app
        val repayments = api.paymentRepository.fetchRepayments(dataRequest)
        val results = repayments.results
        count = results.size
        items1.addAll(results)
        // The page index advances only after a successful fetch, so a failed page is requested
        // again next time.
        this.dataRequest = this.dataRequest.copy(pageIndex = this.dataRequest.pageIndex + 1)
        // Example: pageSize 20 with 20 results means more pages; 15 results means none. An exactly
        // full last page costs one extra empty request.
        autoSelect = count == this.dataRequest.pageSize
        rebuildItems()
    } catch (ex: Exception) {
        // Cancellation is not reported as an error.
        if (ex !is CancellationException) {
            handleError(ex)
        }
    } finally {
        // Runs on failure too, with hasMorePages unchanged.
        setLoading(autoSelect)
        hideMessage()
    }
}

/**
 * Loads the next page of the multiple-payments list, as a coroutine block. The page is loaded on
 * the main thread (the request itself suspends off it), since loadMore updates the view model's
 * live data.
 */
class LoadMoreCoroutine(
    private val viewModel: MultiplePaymentsActivity.MultiplePaymentsViewModel,
    marker: Any?
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = withContext(Dispatchers.Main) { viewModel.loadMore() }
}
