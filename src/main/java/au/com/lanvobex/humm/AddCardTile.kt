package au.com.lanvobex.humm

/**
 * The add-card banner of the home feed, shown while the customer has no valid credit card.
 */
object AddCardTile {
    /**
     * The banner variant comes from the "addCardBanner" setting; NONE shows no banner.
     */
    enum class BannerVariant {
        A,
        B,
        C,
        NONE
    }

    data class Model(@JvmField val bannerVariant: BannerVariant)
}
