package au.com.lanvobex.humm

/**
 * How often repayments fall due. NOT_SET is the default before the customer chooses.
 */
enum class PaymentFrequency {
    NOT_SET,
    WEEKLY,
    FORTNIGHTLY
}
