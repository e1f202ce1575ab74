package au.com.lanvobex.humm

/**
 * This wrapper does no error mapping, so an HttpException reaches the caller as it is.
 */
suspend fun AddressApi.fetchAddressSuggestions(query : String): AddressSearchResponse<Address.AddressSuggestion> =
    getSuggestions(query)
