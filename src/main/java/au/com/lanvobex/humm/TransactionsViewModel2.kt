/*
 * Keeps the transactions screen state in one Data snapshot that every update copies and
 * republishes. loadData reads the financial summary, runs a one-row repayments query only while
 * records are not yet known to exist, then calls setMode. Each tab reports back through
 * updateTabResults, which records whether it had rows and keeps upcoming repayments for paying
 * several at once. Invalidating the financial cache reloads in the current mode, and the
 * subscription made at construction is dropped in onCleared.
 */
package au.com.lanvobex.humm

import android.app.Application
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import au.com.lanvobex.humm.screens.transactions.MultiplePaymentsActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class TransactionsViewModel2(application: Application) : AgreementViewModel(application), PaymentRepository.CacheListener {

    val changeDataAction = MutableLiveData<Data>()

    val modeData = MutableLiveData<ProductMode?>()

    data class Data(
            val mode: ProductMode = ProductMode.ALL,
            val financialSummary: FinancialSummary = FinancialSummary(),
            val tabFetchResults: List<Boolean> = listOf(),
            val payMultipleArgs: MultiplePaymentsActivity.Args? = null,
            val hasInitialLoadingDone: Boolean = false,
            val hasRecordsAtAll: Boolean = false,
    ) {
        // Null until three tab results arrive, then true if any tab had rows: [false, true, false]
        // gives true, while [true, true] still gives null.
        val anyTabFetched: Boolean? get() =
            when {
                tabFetchResults.size < 3 -> null
                else -> tabFetchResults.fold(false) { r, e -> r || e }
            }
    }

    init {
        app.paymentRepository.subscribe(this, PaymentRepository.CacheType.FINANCIAL)
    }

    fun openInteraction(interaction: Analytics.AnalyticsEvent, params: Map<String, String> = emptyMap()) {
        app.analytics.trackScreenInteraction(Analytics.Screen.TRANSACTIONS_MAIN, interaction, params)
    }

    fun setMode(mode: ProductMode) {
        // Clearing tab results and multi-pay arguments keeps the previous mode's results out of
        // the new one; hasInitialLoadingDone and hasRecordsAtAll carry over.
        changeDataAction.value = getData().copy(
                mode = mode,
                tabFetchResults = listOf(),
                payMultipleArgs = null,
        )
        modeData.value = mode
    }

    fun getData() = changeDataAction.value ?: Data()

    fun loadData(productMode: ProductMode) {
        // once records are known to exist the transactions lookup is skipped
        val hasRecordsAtAll = changeDataAction.value != null && getData().hasRecordsAtAll

        val paymentsOnlyArgs = TransactionRequest(
                ProductMode.ALL,
                StatusFilter.ALL,
                SortOrder.ASC,
                1, 0,
        )

        // Runs on the main dispatcher because MutableLiveData.value may only be set on the main
        // thread.
        viewModelScope.launch(Dispatchers.Main) {
            try {
                app.paymentRepository.run {
                    val fs = financialCache.load()
                    // A fresh Data replaces the old one, so hasInitialLoadingDone resets to false.
                    changeDataAction.value = Data(
                            mode = productMode,
                            financialSummary = fs,
                            hasRecordsAtAll = when {
                                hasRecordsAtAll -> true

                                else -> {
                                    // find out if the user has any transactions at all
                                    val completed = fetchRepayments(paymentsOnlyArgs)
                                    completed.results.any()
                                }
                            }
                    )
                    // setMode is what publishes the mode to modeData; the Data built above does
                    // not.
                    setMode(productMode)
                }
            } catch (ex: Exception) {
                // A failure in either fetch leaves the previous Data in place.
                handleError(ex)
            }
        }

    }

    fun updateTabResults(tabRequest: TransactionRequest, tabData: List<Any>) {
        // Only whether the tab had rows is kept, appended in arrival order.
        val any = tabData.any()

        // upcoming payments with results provide the arguments for paying several at once
        val shouldShowMultiple =
                tabRequest.statusFilter == StatusFilter.UPCOMING && tabData.any()

        changeDataAction.value = getData().let {
            it.copy(
                    tabFetchResults = it.tabFetchResults + any,
                    payMultipleArgs = when {
                        shouldShowMultiple ->
                            MultiplePaymentsActivity.Args(
                                    tabRequest,
                                    tabData.map { r -> r as Repayment },
                            )

                        else -> it.payMultipleArgs
                    },
                    // set once the third tab result comes in
                    hasInitialLoadingDone =
                    it.hasInitialLoadingDone ||
                            it.tabFetchResults.size == 2,
            )
        }
    }

    override fun onCacheInvalidated(cache: PaymentRepository.CacheType) {
        // Reloads in the current mode, which also resets the tab results.
        loadData(productMode = getData().mode)
    }

    override fun onCleared() {
        // Removes the subscription added in init.
        app.paymentRepository.unsubscribe(this)
    }

}
