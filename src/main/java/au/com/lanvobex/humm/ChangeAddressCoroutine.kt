/*
 * Writes each address field into the caller's payload map under a fixed key, then submits the map
 * through FlexiApi.changeAddress.
 */
package au.com.lanvobex.humm

class ChangeAddressCoroutine(private val address: Address) : suspend (FlexiApi, MutableMap<String, Any?>) -> Unit {
    override suspend operator fun invoke(flexiApi: FlexiApi, payload: MutableMap<String, Any?>) {
        payload["AddressType"] = address.addressType
        payload["UnitNumber"] = address.unitNumber
        payload["StreetNumber"] = address.streetNumber
        payload["StreetName"] = address.streetName
        payload["StreetType"] = address.streetType
        payload["Suburb"] = address.suburb
        payload["PostCode"] = address.postcode
        // The State key receives the stateCode property, and the PostCode key receives postcode.
        payload["State"] = address.stateCode
        return flexiApi.changeAddress(payload)
    }
}
