/*
 * Invalidates the payment repository's gift card and financial caches by switching to the main
 * dispatcher, since cache listeners update live data. Any exception the invalidation throws is
 * sent to the crash reporter instead of being passed to the caller.
 */
package au.com.lanvobex.humm

import au.com.lanvobex.humm.screens.home.giftcards.BuyGiftCardFragment
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class InvalidateCachesCoroutine(val fragment: BuyGiftCardFragment, marker: Any?) : suspend (CoroutineScope) -> Unit {
	// Cache listeners update live data, so the invalidation runs on the main thread.
	override suspend fun invoke(scope: CoroutineScope) = withContext(Dispatchers.Main) { run() }

	suspend fun run() {
		try {
			fragment.app.paymentRepository.invalidateCache(PaymentRepository.CacheType.GIFTCARD, PaymentRepository.CacheType.FINANCIAL)
		} catch (e: Exception) {
			fragment.app.crashReporter.reportException(e)
		}
	}
}
