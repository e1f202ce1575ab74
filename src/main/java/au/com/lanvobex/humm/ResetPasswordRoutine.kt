package au.com.lanvobex.humm

import au.com.lanvobex.humm.screens.landing.fragments.ResetPasswordFragment

suspend fun ResetPasswordFragment.ResetPasswordViewModel.resetPasswordRoutine() {
    try {
        showMessage(true)
        val repository = app.paymentRepository
        repository.networkService.callWithData(
                ResetPasswordRequest(
                        landingViewModel().registration.identity,
                        password,
                        landingViewModel().registration.pendingValue,
                        null
                )
        )
    } catch (e: Exception) {
        // Returns early so the stored credentials stay unchanged when the API call fails.
        handleError(e)
        onRequestFailed()
        return
    }

    try {
        // Updates the stored password only after the reset request has succeeded.
        landingViewModel().registration.password = password
        landingViewModel().showLogin()
    } catch (e: Exception) {
        handleError(e)
        onRequestFailed()
    }
}

private fun ResetPasswordFragment.ResetPasswordViewModel.landingViewModel() = sessionViewModel

/**
 * The loading state ends; handleError has already shown what went wrong.
 */
private fun AgreementViewModel.onRequestFailed() = hideMessage()

/**
 * With the new password in place the entry screen logs in with it.
 */
private fun EntryViewModel.showLogin() = login()

/**
 * [resetPasswordRoutine] as the coroutine body the reset screen launches; [completion] is unused
 * (null at its one call).
 */
class ResetPasswordRoutine(
    private val viewModel: ResetPasswordFragment.ResetPasswordViewModel,
    private val completion: Any?
) : suspend (kotlinx.coroutines.CoroutineScope) -> Unit {
    override suspend fun invoke(scope: kotlinx.coroutines.CoroutineScope) = viewModel.resetPasswordRoutine()
}
