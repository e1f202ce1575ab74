package au.com.lanvobex.humm

import au.com.lanvobex.humm.screens.landing.fragments.OtcFragment
import com.shophumm.R

internal suspend fun OtcFragment.ViewModel.validateResetCodeCoroutine(otc: String) {
    try {
        showMessage(loading = true)
        app.paymentRepository.api.validateResetPasswordOtc(
            ValidateResetPasswordOtc(session().registration.identity, otc, null)
        )
        // Reached only if the call above did not throw, so the code is kept for the reset step
        // only after the server accepted it.
        session().registration.pendingValue = otc
        session().setStep(NavigationEvent.RESET_PASSWORD)
    } catch (ex: Exception) {
        // Only bad-request errors are reported and mapped by error code. Any other failure goes to
        // the general handler, and the progress message is cleared.
        if (ex is ApiHttpException && ex.isBadRequest()) {
            app.crashReporter.reportException(ex)
            when (ex.errorDetails.code) {
                "USR_100" -> {
                    session().showAccountUnavailable()
                }
                "USR_101" -> {
                    // Both dialog buttons share one action that can retry the code as a registration code
                    val action = SessionAction(session()) { validateRegistrationCode(otc) }
                    session().dialog.value = ConfirmationDialogData(
                        session().getString(R.string.label_you_are_not_registered),
                        session().getString(R.string.label_your_mobile_does_not_match_account_try_again_or_apply),
                        "",
                        session().getString(R.string.label_try_again),
                        DialogAction(DialogAction.NEGATIVE, action),
                        session().getString(R.string.label_apply),
                        DialogAction(DialogAction.POSITIVE, action)
                    )
                }
                else -> {
                    showMessage(inverse = true, message = getString(R.string.label_invalid_code_try_again))
                }
            }
        } else {
            handleError(ex)
            hideMessage()
        }
    }
}
