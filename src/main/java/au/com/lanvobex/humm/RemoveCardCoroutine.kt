/*
 * Suspend function that passes its stored card id to FlexiApi.setDefaultCard.
 */
package au.com.lanvobex.humm

class RemoveCardCoroutine(private val cardId: Int) : suspend (FlexiApi) -> Unit {
    override suspend operator fun invoke(flexiApi: FlexiApi) {
        flexiApi.setDefaultCard(cardId)
    }
}
