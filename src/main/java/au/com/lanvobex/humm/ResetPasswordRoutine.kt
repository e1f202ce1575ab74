package au.com.lanvobex.humm

import au.com.lanvobex.humm.screens.landing.fragments.ResetPasswordFragment

suspend fun ResetPasswordFragment.ViewModel.resetPasswordRoutine() {
    try {
        showMessage(true)
        val repository = app.paymentRepository
        repository.api.resetPassword(
                ResetPasswordRequest(
                        landingViewModel().credentials.email,
                        password,
                        landingViewModel().credentials.code,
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
        landingViewModel().credentials.updatePassword(password)
        landingViewModel().showLogin()
    } catch (e: Exception) {
        handleError(e)
        onRequestFailed()
    }
}
