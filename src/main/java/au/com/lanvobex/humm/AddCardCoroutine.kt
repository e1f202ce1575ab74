/*
 * Copies the card details and two option flags into a payload map supplied by the caller, under
 * fixed keys, then submits that map through FlexiApi.addCard.
 */
package au.com.lanvobex.humm

class AddCardCoroutine(
    private val cardDetails: CardDetails,
    private val setAsDefault: Boolean,
    private val assignToExistingPurchases: Boolean
) : suspend (FlexiApi, MutableMap<String, Any?>) -> Unit {
    /**
     * The map is changed in place, so any other entries it already holds are sent too, and entries
     * with the same keys are overwritten.
     */
    override suspend operator fun invoke(flexiApi: FlexiApi, payload: MutableMap<String, Any?>) {
        payload["CardNumber"] = cardDetails.number
        payload["CardHolderName"] = cardDetails.name
        payload["ExpiryMonth"] = cardDetails.expiryMonth
        payload["ExpiryYear"] = cardDetails.expiryYear
        payload["Cvv"] = cardDetails.cvc
        payload["SetAsDefault"] = setAsDefault
        payload["AssignToExistingPurchases"] = assignToExistingPurchases
        flexiApi.addCard(payload)
    }
}
