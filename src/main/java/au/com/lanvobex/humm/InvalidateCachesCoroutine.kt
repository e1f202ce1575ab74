package au.com.lanvobex.humm

import au.com.lanvobex.humm.screens.home.giftcards.BuyGiftCardFragment

class InvalidateCachesCoroutine(val fragment: BuyGiftCardFragment) {
	suspend fun run() {
		try {
			fragment.app.paymentRepository.invalidateCache(arrayOf(PaymentRepository.CacheType.GIFTCARD, PaymentRepository.CacheType.FINANCIAL))
		} catch (e: Exception) {
			fragment.app.crashReporter.reportException(e)
		}
	}
}
