package au.com.lanvobex.humm

/**
 * This wrapper does no error mapping, so an HttpException reaches the caller as it is.
 */
suspend fun AddressApi.fetchAddressSuggestions(query : String): AddressSearchResponse<Address.AddressSuggestion> =
    getSuggestions(query)

/**
 * [fetchAddressSuggestions] as the request the address screens hand to callDataQualityApi.
 * [source] is unused (null at its calls).
 */
class AddressSuggestionsCoroutine(private val query: String, private val source: Any?) :
    suspend (AddressApi) -> AddressSearchResponse<Address.AddressSuggestion> {
    override suspend fun invoke(api: AddressApi): AddressSearchResponse<Address.AddressSuggestion> =
        api.fetchAddressSuggestions(query)
}

/**
 * The full address behind a suggestion (UserAddressCoroutine's breakdown call).
 */
suspend fun AddressApi.getAddressDetails(suggestion: Address.AddressSuggestion): Address =
    UserAddressCoroutine(suggestion)(this)
