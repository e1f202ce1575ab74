/*
 * Checks a password-reset code with the network service and, on success, stores the code on the
 * registration and moves to the reset-password step. Bad-request errors are reported and then
 * branch on their error code, while any other failure goes to the general error handler.
 */
package au.com.lanvobex.humm

import au.com.lanvobex.humm.screens.landing.fragments.OtcViewModel
import com.shophumm.R

internal suspend fun OtcViewModel.validateResetCodeCoroutine(otc: String) {
    try {
        showMessage(loading = true)
        app.paymentRepository.networkService.callWithData(
            ValidateResetPasswordOtc(session().registration.identity, otc)
        )
        session().registration.pendingValue = otc
        session().setStep(NavigationEvent.RESET_PASSWORD)
    } catch (ex: Exception) {
        if (ex is ApiHttpException && ex.isBadRequest()) {
            app.crashReporter.reportException(ex)
            when (ex.errorDetails.code) {
                "USR_100" -> {
                    session().showAccountUnavailable()
                }
                "USR_101" -> {
                    // Both dialog buttons share one action that can retry the code as a registration code
                    val action = SessionAction(session()) { validateRegistrationCode(otc) }
                    session().agreementData.value = AgreementState(
                        session().getString(R.string.label_you_are_not_registered),
                        session().getString(R.string.label_your_mobile_does_not_match_account_try_again_or_apply),
                        "",
                        negativeLabel = session().getString(R.string.label_try_again),
                        negativeAction = DialogAction(DialogAction.NEGATIVE, action),
                        positiveLabel = session().getString(R.string.label_apply),
                        positiveAction = DialogAction(DialogAction.POSITIVE, action)
                    )
                }
                else -> {
                    // Any other bad-request code, including an unknown one, shows the invalid-code
                    // message.
                    showMessage(inverse = true, message = getString(R.string.label_invalid_code_try_again))
                }
            }
        } else {
            handleError(ex)
            // Only this branch calls hideMessage; the success path and the error-code branches
            // leave the loading message to later calls.
            hideMessage()
        }
    }
}

/**
 * Shorthand for entryViewModel, which holds the registration, step and dialog state used above.
 */
private fun OtcViewModel.session() = entryViewModel
