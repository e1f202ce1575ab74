/*
 * Adds a card id and that card's new expiry month, expiry year and CVC to the caller's payload
 * map, then submits the map through FlexiApi.updateCardExpiry.
 */
package au.com.lanvobex.humm

class UpdateCardExpiryCoroutine(
    private val cardId: Int,
    private val cardDetails: CardDetails
) : suspend (FlexiApi, MutableMap<String, Any?>) -> Unit {
    override suspend operator fun invoke(flexiApi: FlexiApi, payload: MutableMap<String, Any?>) {
        payload["CreditCardId"] = cardId
        payload["ExpiryMonth"] = cardDetails.expiryMonth
        payload["ExpiryYear"] = cardDetails.expiryYear
        payload["Cvv"] = cardDetails.cvc
        flexiApi.updateCardExpiry(payload)
    }
}
