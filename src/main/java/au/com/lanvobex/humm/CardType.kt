package au.com.lanvobex.humm

/**
 * The scheme of a saved card. Only VISA and MASTERCARD are supported (CreditCard.isSupported).
 */
enum class CardType {
    UNKNOWN,
    VISA,
    MASTERCARD
}
