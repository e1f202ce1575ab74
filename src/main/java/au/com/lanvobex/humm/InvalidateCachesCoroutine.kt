package au.com.lanvobex.humm

import au.com.lanvobex.humm.screens.home.giftcards.BuyGiftCardFragment
import kotlinx.coroutines.CoroutineScope

class InvalidateCachesCoroutine(val fragment: BuyGiftCardFragment, marker: Any?) : suspend (CoroutineScope) -> Unit {
	override suspend fun invoke(scope: CoroutineScope) = run()

	suspend fun run() {
		try {
			fragment.app.paymentRepository.invalidateCache(PaymentRepository.CacheType.GIFTCARD, PaymentRepository.CacheType.FINANCIAL)
		} catch (e: Exception) {
			fragment.app.crashReporter.reportException(e)
		}
	}
}
