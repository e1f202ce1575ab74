package au.com.lanvobex.humm

class CardsFetchCoroutine {
    suspend operator fun invoke(flexiApi: FlexiApi): List<CreditCard2> {
        return flexiApi.fetchCards()
    }
}
