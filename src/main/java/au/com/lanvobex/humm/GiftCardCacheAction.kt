package au.com.lanvobex.humm

/**
 * Stateless singleton action that returns FlexiApi's gift card cache as a CanBuyGiftCard.
 */
object GiftCardCacheAction : suspend (FlexiApi) -> CanBuyGiftCard {
    override suspend operator fun invoke(flexiApi: FlexiApi) = flexiApi.giftCardCache()
}
