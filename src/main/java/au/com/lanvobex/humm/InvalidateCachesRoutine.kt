package au.com.lanvobex.humm

import au.com.lanvobex.humm.screens.home.UpgradeActivity

suspend fun invalidateCachesRoutine(activity: UpgradeActivity) {
    try {
        val repository = activity.serviceLocator().paymentRepository()
        // Failures are reported rather than rethrown, so the caller carries on.
        repository.invalidate(PaymentRepository.CacheType.PROFILE, PaymentRepository.CacheType.FINANCIAL)
    } catch (e: Exception) {
        activity.serviceLocator().errorReporter().report(e)
    }
}
