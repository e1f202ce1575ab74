package au.com.lanvobex.humm

import android.app.Application
import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import com.shophumm.R
import kotlinx.coroutines.Job
import au.com.lanvobex.humm.services.models.Capture
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class AddressSearchViewModel(application: Application) : EntryStepViewModel(application) {
    var searchJob: Job? = null
    @JvmField var address = Address()
    val statusLiveData = MutableLiveData<SearchStatus>().apply { value = SearchStatus() }
    val missingFieldIdsLiveData = MutableLiveData<List<Int>>()

    fun cancelSearch() {
        searchJob?.cancel()
        searchJob = null
    }

    /**
     * Each rule is paired with its field's label. The labels of the failing fields are published
     * in declaration order, and the list is empty when every field is valid.
     */
    fun collectErrors() {
        val payload = mapOf(
            unitNumberError to R.string.label_unit_apartment_number,
            streetNumberError to R.string.label_street_number,
            streetNameError to R.string.label_street_name,
            streetTypeError to R.string.label_street_type,
            suburbError to R.string.label_suburb,
            stateError to R.string.label_state_territory,
            postcodeError to R.string.label_postcode
        )

        missingFieldIdsLiveData.value = payload.filterKeys { it.invoke() != 0 }.values.toList()
    }

    /**
     * Returns a copy, so reassigning its fields does not change the address the rules check.
     */
    fun getAddress() = this.address.copy()

    /**
     * Cancels any running search before restoring the default status and notifying observers.
     */
    fun resetSearch() {
        cancelSearch()
        statusLiveData.value = SearchStatus()
        notifyChanged()
    }

    /**
     * The state codes the manual form's state field offers.
     */
    val states: List<String> by lazy { app.context.resources.getStringArray(R.array.array_states).toList() }

    /**
     * The screen's loading state: [messageData] under the name the address screen uses.
     */
    val loadingState: MutableLiveData<LoadingState>
        get() = messageData

    val requestRunner = RequestRunner()

    /**
     * Runs a request of the screen on the main thread; the request itself reports into the
     * loading state it is given.
     */
    class RequestRunner {
        fun launchRequest(loadingState: MutableLiveData<LoadingState>, request: suspend () -> Unit) =
            GlobalScope.launch(Dispatchers.Main) { request() }
    }

    suspend fun performAddressSearch(query: String) = searchAddressCoroutine(this, query)

    /**
     * Sends the address as the registration's home address (SaveAddressCoroutine fills the fields).
     */
    @Suppress("UNCHECKED_CAST")
    fun submitAddress() =
        entryViewModel.continueRegistration(loadingState, SaveAddressCoroutine(this, null) as suspend (Capture) -> Unit)

    /**
     * The manual form starts empty.
     */
    fun showManualForm() {
        address = Address()
    }

    data class SearchStatus(
        val isManual: Boolean = false,
        val isCompleted: Boolean = false,
        val isSearching: Boolean = false,
        val isResolving: Boolean = false,
        val query: String = "",
        val searchResults: List<Address.AddressSuggestion> = emptyList()
    )

    val unitNumberError: () -> Int =
        AddressValidationRule(Type.UnitNumber)

    val streetNumberError: () -> Int =
        AddressValidationRule(Type.StreetNumber)

    val streetNameError: () -> Int =
        AddressValidationRule(Type.StreetName)

    val streetTypeError: () -> Int =
        AddressValidationRule(Type.StreetType)

    val suburbError: () -> Int =
        AddressValidationRule(Type.Suburb)

    val stateError: () -> Int =
        AddressValidationRule(Type.State)

    val postcodeError: () -> Int =
        AddressValidationRule(Type.Postcode)


    sealed class Type {
        object Postcode: Type()
        object State: Type()
        object StreetName: Type()
        object StreetNumber: Type()
        object StreetType: Type()
        object Suburb: Type()
        object UnitNumber: Type()
    }

    /**
     * This is an inner class, so each call reads the current address rather than a snapshot. It
     * returns a string resource id, or 0 when the field is valid.
     */
    inner class AddressValidationRule(private val type: Type): () -> Int {
        override fun invoke() = when (type) {
            // The first failing check wins. "12a" reports wrong format rather than length, and
            // "123" reports length.
            Type.Postcode -> when {
                address.postcode.isBlank() -> R.string.validation_address_postcode_empty
                !TextUtils.isDigitsOnly(address.postcode) -> R.string.validation_address_postcode_wrong_format
                address.postcode.length != 4 -> R.string.validation_address_postcode_length
                else -> 0
            }
            Type.State -> when {
                address.state.isBlank() -> R.string.validation_address_state_empty
                else -> 0
            }
            Type.StreetName -> when {
                address.streetName.isBlank() -> R.string.validation_address_street_name_empty
                // A "|" character is rejected in every text field except State and Postcode.
                address.streetName.contains("|") -> R.string.validation_address_street_name_wrong_format
                else -> 0
            }
            Type.StreetNumber -> when {
                address.streetNumber.isBlank() -> R.string.validation_address_street_number_empty
                address.streetNumber.contains("|") -> R.string.validation_address_street_number_wrong_format
                else -> 0
            }
            Type.StreetType -> when {
                address.streetType.isBlank() -> R.string.validation_address_street_type_empty
                address.streetType.contains("|") -> R.string.validation_address_street_type_wrong_format
                else -> 0
            }
            Type.Suburb -> when {
                address.suburb.isBlank() -> R.string.validation_address_suburb_empty
                address.suburb.contains("|") -> R.string.validation_address_suburb_wrong_format
                else -> 0
            }
            // Unit number is optional, so a blank value passes.
            Type.UnitNumber -> when {
                address.unitNumber.contains("|") -> R.string.validation_address_unit_wrong_format
                else -> 0
            }
        }
    }
}
