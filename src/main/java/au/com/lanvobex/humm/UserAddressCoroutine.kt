/*
 * Turns an address suggestion into a full Address by requesting its breakdown with the fixed code
 * "AUS".
 */
package au.com.lanvobex.humm

internal class UserAddressCoroutine(private val builder: Address.AddressSuggestion) : suspend (AddressApi) -> Address {

  override suspend operator fun invoke(api: AddressApi): Address {
    return api.getBreakdown(builder.idJSON, "AUS")
  }
}
