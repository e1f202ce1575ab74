/*
 * Loads one tab of transactions a page at a time. Each page is added to transactions, tiles are
 * rebuilt from the whole list, and dataState is posted. reload clears everything and calls
 * loadMore. loadMore starts at most one loadJob at a time; it fetches on the IO dispatcher and
 * changes the lists on Main. dataRequest and parentViewModel are lateinit, so they must be set
 * before reload or loadMore is called. The inherited autoSelect flag allows further pages and
 * turns off once a page comes back short.
 */
package au.com.lanvobex.humm

import android.app.Application
import au.com.lanvobex.humm.screens.home.views.OverdueTileView
import au.com.lanvobex.humm.screens.transactions.views.PurchaseTileView
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import androidx.lifecycle.MutableLiveData

class TransactionsTabViewModel(application: Application) : TransactionsViewModel(application) {
    lateinit var dataRequest: TransactionRequest
    lateinit var parentViewModel: TransactionsViewModel2

    /**
     * This is read from the parent on every access, so overdue state is always current.
     */
    private val accountSummary: FinancialSummary
        get() = parentViewModel.getData().financialSummary
    val statusFilter: StatusFilter
        get() = dataRequest.statusFilter

    /**
     * Holds only Purchase items under the ALL filter and only Repayment items under other filters.
     * The tile builders cast every element to that type.
     */
    val transactions: MutableList<Any> = mutableListOf()
    /**
     * Holds tile models, plus a Boolean true at the end while a page is loading.
     */
    val tiles: MutableList<Any> = mutableListOf()

    /** Call to update the tile view model from existing transactions */
    private fun updatePurchaseTiles() {
        tiles.clear()

        val purchases = transactions.map { it as Purchase }
        tiles.addAll(purchases.map { PurchaseTileView.PurchaseModel(it) })
    }

    /** Call to update the tile view model from existing transactions */
    private fun updateRepaymentTiles() {
        tiles.clear()

        // The overdue tile appears only on the UPCOMING filter, when there are no repayments and
        // the account is overdue.
        if (transactions.none() && accountSummary.isOverdue && statusFilter == StatusFilter.UPCOMING) {
            tiles.add(OverdueTileView.OverdueModel(accountSummary))
        }

        val repayments = transactions.map { it as Repayment }
        tiles.addAll(buildItems(repayments, accountSummary.isOverdue, true))
    }

    private var loadJob: Job? = null
    private fun setLoadingVisible(enabled: Boolean) {
        // Removes the first element equal to true, so there is at most one loading marker.
        tiles.remove(true)
        if (enabled) tiles.add(true)
    }

    fun loadMore() {
        // Skips the call while a job is still running, or after a short page has turned autoSelect
        // off.
        if (autoSelect && (loadJob == null || loadJob?.isCompleted == true)) {
            tiles.remove(true)
            tiles.add(true)
            notifyChange()
            loadJob = GlobalScope.launch(Dispatchers.Main) {
                try {
                    var size = 0

                    if (statusFilter == StatusFilter.ALL) {
                        withContext(Dispatchers.IO) {
                            PurchasesCoroutine(this@TransactionsTabViewModel)()
                        }.let {
                            size = it.size
                            transactions.addAll(it)
                            updatePurchaseTiles()
                        }
                    } else {
                        withContext(Dispatchers.IO) {
                            loadRepayments()
                        }.let {
                            size = it.size
                            transactions.addAll(it)
                            updateRepaymentTiles()
                        }
                    }

                    // This is skipped on failure, so the same page is asked for again next time.
                    dataRequest = dataRequest.copy(pageIndex = dataRequest.pageIndex + 1)
                    // With a page size of 20, a page of 20 rows allows another load, while a page
                    // of 13 stops paging.
                    autoSelect = size == dataRequest.pageSize
                } catch (e: Exception) {
                    // Cancellation from reload is not reported as an error.
                    if (e !is CancellationException) this@TransactionsTabViewModel.handleError(e)
                } finally {
                    // Runs after success, failure or cancellation, so the parent always receives
                    // the latest request and list.
                    parentViewModel.updateTabResults(dataRequest, transactions)
                    setLoadingVisible(autoSelect)
                    notifyChange()
                }
            }
        }
    }

    /**
     * Posted whenever tiles change, for the list to show them again.
     */
    val dataState = MutableLiveData<Unit>()

    fun notifyChange() {
        // Setting LiveData.value has to happen on the main thread. loadMore calls this from Main.
        dataState.value = Unit
    }

    /**
     * Starts the list over for the given product mode (ALL when null) from the first page.
     */
    fun reload(mode: ProductMode?) {
        // The old job is cancelled so its page is not added to the cleared list. Setting loadJob
        // to null lets the loadMore guard pass.
        loadJob?.cancel()
        loadJob = null
        dataRequest = dataRequest.copy(modeFilter = mode ?: ProductMode.ALL, pageIndex = 0)
        transactions.clear()
        tiles.clear()
        // Resets paging, which a short last page may have switched off.
        autoSelect = true
        notifyChange()
        loadMore()
    }

    fun dispatchInteraction(
        interaction: Analytics.AnalyticsEvent,
        params: Map<String, String> = mapOf()
    ) =
        app.analytics.trackScreenInteraction(
            Analytics.Screen.TRANSACTIONS_MAIN,
            interaction,
            params,
        )

    companion object {
        /**
         * Rows asked for per page.
         */
        const val PAGE_SIZE = 20
    }
}
