package au.com.lanvobex.humm.screens.settings

import android.view.View
import au.com.lanvobex.humm.Address
import au.com.lanvobex.humm.getAddressDetails
import com.shophumm.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * A tap on an address suggestion in the change-address search: the suggestion's full address is
 * fetched and saved as the customer's address, which closes the screen. While it is applied the
 * suggestion shows its spinner and no other can be picked.
 */
class ChangeAddressSuggestionListener(
    private val suggestion: Address.AddressSuggestion,
    private val viewModel: ChangeAddressActivity.ChangeAddressViewModel
) : View.OnClickListener {
    override fun onClick(view: View?) {
        val status = viewModel.searchStatus.value!!
        if (status.isApplyingSuggestion) return
        viewModel.cancelSearch()
        viewModel.searchStatus.value = status.copy(applyingSuggestion = suggestion)
        GlobalScope.launch(Dispatchers.Main) {
            try {
                val address = viewModel.app.paymentRepository.networkService.callDataQualityApi {
                    it.getAddressDetails(suggestion)
                }
                viewModel.address = address
                viewModel.app.paymentRepository.changeAddress(address.prepareForSave())
                viewModel.finishMessage.value = viewModel.getString(R.string.label_address_updated)
            } catch (e: Exception) {
                viewModel.searchStatus.value = viewModel.searchStatus.value!!.copy(applyingSuggestion = null)
                viewModel.handleError(e)
            }
        }
    }
}
