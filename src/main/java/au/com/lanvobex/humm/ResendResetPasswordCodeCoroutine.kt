package au.com.lanvobex.humm

import au.com.lanvobex.humm.screens.landing.fragments.OtcFragment

suspend fun OtcFragment.OtcViewModel.resendResetPasswordCode() {
        try {
            viewState.value = ViewState(true)
            // New-device verification restarts the password reset. Otherwise updateEmail is called
            // with the registration mobile.
            if (isNewDeviceOtc) {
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
