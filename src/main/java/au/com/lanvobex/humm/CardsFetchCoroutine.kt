/*
 * Singleton suspend function that returns the credit card list from FlexiApi.fetchCards.
 */
package au.com.lanvobex.humm

object CardsFetchCoroutine : suspend (FlexiApi) -> List<CreditCard> {
    override suspend operator fun invoke(flexiApi: FlexiApi): List<CreditCard> {
        return flexiApi.fetchCards()
    }
}
