/*
 * Invalidates the payment repository's financial cache; any exception, including cancellation,
 * goes to the crash reporter instead of propagating.
 */
package au.com.lanvobex.humm

class PreApprovedPurchaseJob(private val service: BarcodePurchaseController) {
    suspend fun execute() {
        try {
            service.app.paymentRepository.invalidateCache(
                PaymentRepository.CacheType.FINANCIAL
            )
        } catch (e: Exception) {
            service.app.crashReporter.reportException(e)
        }
    }
}
