/*
 * Validates the entered one-time device code and, once it is accepted, logs the customer in.
 */
package au.com.lanvobex.humm

import au.com.lanvobex.humm.screens.landing.fragments.OtcViewModel
import com.shophumm.R

class ValidateDeviceCodeCoroutine(private val fragment: OtcViewModel, private val deviceCode: String) {

    /**
     * Validates the entered device code for the current customer
     */
    suspend fun run() {
        try {
            fragment.showMessage(true)
            fragment.app.paymentRepository.validateDeviceOtc(fragment.entryViewModel.registration.identity, deviceCode)
            fragment.entryViewModel.login()
        } catch (e: Exception) {
            // A bad request is treated as a rejected code. It is reported, and the server's
            // message replaces the loading message, or a fallback string if that message is empty.
            // Other failures go to the generic handler.
            if (e is ApiException && e.isBadRequest) {
                fragment.app.crashReporter.reportException(e)
                val errorMessage = e.errorDetails.message.ifEmpty {
                    fragment.getString(R.string.label_invalid_code_try_again)
                }
                fragment.showMessage(inverse = true, message = errorMessage)
            } else {
                fragment.handleError(e)
                fragment.hideMessage()
            }
        }
    }
}
