package au.com.lanvobex.humm

import au.com.lanvobex.humm.screens.home.UpgradeActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun invalidateCachesRoutine(activity: UpgradeActivity) {
    try {
        val repository = activity.app.paymentRepository
        // Failures are reported rather than rethrown, so the caller carries on.
        repository.invalidateCache(PaymentRepository.CacheType.PROFILE, PaymentRepository.CacheType.FINANCIAL)
    } catch (e: Exception) {
        activity.app.crashReporter.reportException(e)
    }
}

/**
 * Reloads the profile and financial data after an upgrade, as a coroutine block.
 */
class InvalidateCachesRoutine(private val activity: UpgradeActivity, marker: Any?) : suspend (CoroutineScope) -> Unit {
    // Cache listeners update live data, so the invalidation runs on the main thread.
    override suspend fun invoke(scope: CoroutineScope) = withContext(Dispatchers.Main) { invalidateCachesRoutine(activity) }
}
