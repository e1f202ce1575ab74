package au.com.lanvobex.humm

import au.com.lanvobex.humm.screens.landing.fragments.OtcViewModel
import au.com.lanvobex.humm.LoadingState as ViewState

suspend fun OtcViewModel.resendResetPasswordCode() {
        try {
            viewState.value = ViewState(true)
            // New-device verification restarts the password reset. Otherwise updateEmail is called
            // with the registration mobile.
            if (isNewDeviceOtc()) {
                getSessionViewModel().resetPassword()
            } else {
                val userService = getApp().paymentRepository
                userService.updateEmail(
                    getSessionViewModel().registration.identity
                )
            }
        } catch (e: Exception) {
            handleError(e)
        } finally {
            viewState.value = ViewState()
        }
    }

/**
 * A new device gets its code by logging in again: the server answers DEV_404 and sends a new code.
 */
private fun EntryViewModel.resetPassword() = login()
