package au.com.lanvobex.humm

// Refreshes the financial cache; failures are reported rather than thrown.
suspend fun RefreshTask.syncFinancial() {
    try {
        component.paymentRepository.invalidateCache(PaymentRepository.CacheType.FINANCIAL)
    } catch (e: Exception) {
        component.crashReporter.reportException(e)
    }
}
