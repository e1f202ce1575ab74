/*
 * Suspend function that deletes the card with the stored id through FlexiApi.
 */
package au.com.lanvobex.humm

class DeleteCardCoroutine(private val cardId: Int) : suspend (FlexiApi) -> Unit {
    override suspend operator fun invoke(flexiApi: FlexiApi) {
        flexiApi.deleteCard(cardId)
    }
}
