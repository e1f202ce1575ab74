/*
 * Applies a chosen address suggestion: it marks the suggestion as being applied, sends it through
 * the data quality API, saves the returned address and posts a success message. On any exception
 * it reports the error and clears the applying marker.
 */
package au.com.lanvobex.humm

import au.com.lanvobex.humm.screens.settings.ChangeAddressActivity
import com.shophumm.R

suspend fun ChangeAddressActivity.ChangeAddressViewModel.saveSuggestedAddress(addressSuggestion: Address.AddressSuggestion) {
    try {
        searchStatus.value = searchStatus.value!!.copy(applyingSuggestion = addressSuggestion)
        app.paymentRepository.run {
            networkService.callDataQualityApi(UserAddressCoroutine(addressSuggestion)).also {
                changeAddress(it.prepareForSave())
            }
        }
        finishMessage.value = getString(R.string.label_address_updated)
    } catch (ex: Exception) {
        handleError(ex)
        searchStatus.value = searchStatus.value!!.copy(applyingSuggestion = null)
    }
}
