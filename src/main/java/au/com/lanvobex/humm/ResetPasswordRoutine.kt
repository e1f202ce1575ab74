package au.com.lanvobex.humm

import au.com.lanvobex.humm.screens.landing.fragments.ResetPasswordFragment

suspend fun ResetPasswordFragment.ViewModel.resetPasswordRoutine() {
    try {
        showMessage(true)
        val repository = app.paymentRepository
        repository.api.resetPassword(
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
