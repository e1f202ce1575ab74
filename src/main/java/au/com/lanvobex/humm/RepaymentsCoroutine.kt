/*
 * Extension for the transactions tab that fetches repayments for dataRequest and returns just the
 * results list.
 */
package au.com.lanvobex.humm

import kotlinx.coroutines.coroutineScope

/**
 * Transactions tab - Load repayments coroutine
 */
internal suspend fun TransactionsTabViewModel.loadRepayments(): List<Repayment> = coroutineScope {
    app.paymentRepository.fetchRepayments(dataRequest).results
}
