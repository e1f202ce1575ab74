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

/**
 * [resetPasswordCoroutine] as the coroutine body the password screen launches; [completion] is
 * unused (null at its one call).
 */
class ResetPasswordCoroutine(
    private val viewModel: PasswordFragment.ViewModel,
    private val completion: Any?
) : suspend (kotlinx.coroutines.CoroutineScope) -> Unit {
    override suspend fun invoke(scope: kotlinx.coroutines.CoroutineScope) = resetPasswordCoroutine(viewModel)
}
