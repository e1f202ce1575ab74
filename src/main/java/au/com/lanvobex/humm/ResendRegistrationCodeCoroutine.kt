package au.com.lanvobex.humm

import au.com.lanvobex.humm.screens.landing.fragments.OtcFragment

suspend fun OtcFragment.OtcViewModel.resendRegistrationCode() {
        try {
            viewState.value = ViewState(true)
            val userService = getApp().paymentRepository
            val mobile = getSessionViewModel().registration.identity
            userService.networkService.execute { resendRegistrationOtc(mobile) }
        } catch (e: Exception) {
            handleError(e)
        } finally {
            // This runs on both success and failure, so the loading state set above is always
            // cleared.
            viewState.value = ViewState()
        }
    }
