/*
 * Fetches purchases through the buyer API using the view model's data request and returns its
 * results.
 */
package au.com.lanvobex.humm

internal class PurchasesCoroutine(private val viewModel: TransactionsTabViewModel) {

  suspend operator fun invoke(): List<Purchase> {
    return viewModel.app.paymentRepository
      .networkService.callBuyerApi { it.fetchPurchases(viewModel.dataRequest) }.results
  }
}
