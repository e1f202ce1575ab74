package au.com.lanvobex.humm

/**
 * The address finder's suggestions for [query]. [source] is unused (null at its one call).
 */
class AddressSuggestionsCoroutine(private val query: String, private val source: Any?) :
    suspend (AddressApi) -> AddressSearchResponse<Address.AddressSuggestion> {
    override suspend fun invoke(api: AddressApi): AddressSearchResponse<Address.AddressSuggestion> =
        api.getSuggestions(query)
}

/**
 * The full address behind a suggestion: its id object goes to the breakdown call.
 */
suspend fun AddressApi.getAddressDetails(suggestion: Address.AddressSuggestion): Address =
    getBreakdown(suggestion.idJSON, "AU")
