package au.com.lanvobex.humm

import au.com.lanvobex.humm.screens.landing.fragments.PasswordFragment

internal suspend fun resetPasswordCoroutine(fragment: PasswordFragment.ViewModel) {
    try {
        fragment.showMessage(true)
        fragment.app.paymentRepository.updateEmail(fragment.parentViewModel().registration.identity)
        // Reached only if updateEmail did not throw.
        fragment.parentViewModel().setStep(NavigationEvent.RESET_PASSWORD_OTC)
    } catch (e: Exception) {
        fragment.handleError(e)
    } finally {
        // Hides the message on success and on failure alike.
        fragment.hideMessage()
    }
}

private fun PasswordFragment.ViewModel.parentViewModel() = entryViewModel
