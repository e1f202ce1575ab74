package au.com.lanvobex.humm

import au.com.lanvobex.humm.screens.landing.fragments.LoginConsentFragment

internal suspend fun LoginConsentFragment.ViewModel.acceptTerms() {
    app.analytics.trackScreenInteraction(
        Analytics.Screen.LOGIN_LEGAL,
        Analytics.AnalyticsEvent.LOGIN_ACCEPT_TERMS
    )

    try {
        app.paymentRepository.networkService.callWithData { api, payload -> api.setAgreements(payload) }
    } catch (exception: Exception) {
        handleError(exception)

        onActionFailed()
        // Stop here so the user never reaches PIN setup unless the agreements request succeeded.
        return
    }

    // Navigation failures are handled the same way.
    try {
        navigation().emit(NavigationEvent.SET_PIN)
    } catch (exception: Exception) {
        handleError(exception)

        onActionFailed()
    }
}

/**
 * The loading state ends; handleError has already shown what went wrong.
 */
private fun LoginConsentFragment.ViewModel.onActionFailed() = hideMessage()

private fun LoginConsentFragment.ViewModel.navigation() = entryViewModel

/**
 * The entry screen moves on as after a login whose agreements are in place.
 */
private fun EntryViewModel.emit(step: NavigationEvent) = goToStep(step)

/**
 * [acceptTerms] as the coroutine body the login consent screen launches; [completion] is unused
 * (null at its one call).
 */
class LoginAcceptTermsCoroutine(
    private val viewModel: LoginConsentFragment.ViewModel,
    private val completion: Any?
) : suspend (kotlinx.coroutines.CoroutineScope) -> Unit {
    override suspend fun invoke(scope: kotlinx.coroutines.CoroutineScope) = viewModel.acceptTerms()
}
