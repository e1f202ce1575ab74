/*
 * Asks the buyer API to resend the registration code to the session identity while showing
 * loading; getApp and getSessionViewModel expose app and entryViewModel.
 */
package au.com.lanvobex.humm

import au.com.lanvobex.humm.screens.landing.fragments.OtcViewModel
import au.com.lanvobex.humm.LoadingState as ViewState

suspend fun OtcViewModel.resendRegistrationCode() {
        try {
            viewState.value = ViewState(true)
            val userService = getApp().paymentRepository
            val mobile = getSessionViewModel().registration.identity
            userService.networkService.callBuyerApi { it.resendRegistrationOtc(mobile) }
        } catch (e: Exception) {
            handleError(e)
        } finally {
            // Runs on success and failure alike, so loading always clears.
            viewState.value = ViewState()
        }
    }

internal fun OtcViewModel.getApp() = app

internal fun OtcViewModel.getSessionViewModel() = entryViewModel
