package au.com.lanvobex.humm

import android.view.View
import au.com.lanvobex.humm.screens.landing.fragments.address.CaptureAddressFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * A tap on an address suggestion resolves it to the full address (CaptureAddressSelectJob),
 * unless another one is being resolved.
 */
class SuggestionClickListener(
    private val suggestion: Address.AddressSuggestion,
    private val fragment: CaptureAddressFragment,
    private val status: AddressSearchViewModel.SearchStatus
) : View.OnClickListener {
    override fun onClick(v: View?) {
        if (status.isResolving) return
        GlobalScope.launch(Dispatchers.Main) {
            CaptureAddressSelectJob(fragment.viewModel, suggestion).select()
        }
    }
}
