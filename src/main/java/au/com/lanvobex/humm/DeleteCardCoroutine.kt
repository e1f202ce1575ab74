package au.com.lanvobex.humm

class DeleteCardCoroutine(private val cardId: Int) {
    suspend operator fun invoke(flexiApi: FlexiApi) {
        flexiApi.deleteCard(cardId)
    }
}
