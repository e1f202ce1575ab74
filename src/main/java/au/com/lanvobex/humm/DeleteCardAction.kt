/*
 * Suspending action that asks FlexiApi to delete the card with this ID.
 */
package au.com.lanvobex.humm

class DeleteCardAction(val cardId: Int) : suspend (FlexiApi) -> Unit {
    override suspend operator fun invoke(flexiApi: FlexiApi) {
        flexiApi.deleteCard(cardId)
    }
}
