/*
 * Marks the given card as the default by sending its id to FlexiApi.
 */
package au.com.lanvobex.humm

class SetDefaultCardCoroutine(private val card: CreditCard) : suspend (FlexiApi) -> Unit {
    override suspend operator fun invoke(flexiApi: FlexiApi) {
        flexiApi.setDefaultCard(card.id)
    }
}
