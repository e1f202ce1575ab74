package au.com.lanvobex.humm

class GiftCardCacheAction {
    /**
     * Holds no state, so one instance can be reused for repeated calls.
     */
    suspend operator fun invoke(flexiApi: FlexiApi) = flexiApi.giftCardCache()
}
