package au.com.lanvobex.humm

import au.com.lanvobex.humm.screens.settings.ChangeAddressActivity
import com.shophumm.R

suspend fun ChangeAddressActivity.ViewModel.saveSuggestedAddress(addressSuggestion: Address.AddressSuggestion) {
    try {
        // Marks the suggestion in progress; the catch clears it so another attempt is possible.
        searchStatus.value = searchStatus.value!!.copy(applyingSuggestion = addressSuggestion)
        app.paymentRepository.run {
            networkService.execute(UserAddressCoroutine(addressSuggestion, null)).also {
                changeAddress(it.prepareForSave())
            }
        }
        // Reached only after the address change has completed.
        finishMessage.value = string(R.string.label_address_updated)
    } catch (ex: Exception) {
        handleError(ex)
        searchStatus.value = searchStatus.value!!.copy(applyingSuggestion = null)
    }
}
