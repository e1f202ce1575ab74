/*
 * Saves the chosen default payment frequency and sets finished to true only if the update
 * succeeds; the finally block runs hideMessage on both paths.
 */
package au.com.lanvobex.humm

import au.com.lanvobex.humm.screens.settings.ChangePaymentOptionActivity

suspend fun ChangePaymentOptionActivity.PaymentOptionViewModel.saveOption(option: PaymentFrequency) {
    try {
        showMessage(true)
        app.paymentRepository.updateDefaultPaymentFrequency(option)
        finished.value = true
    } catch (e: Exception) {
        handleError(e)
    } finally {
        hideMessage()
    }
}
