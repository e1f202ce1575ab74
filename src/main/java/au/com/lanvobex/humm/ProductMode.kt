package au.com.lanvobex.humm

/**
 * The credit product a purchase or repayment belongs to; ALL is the filter for both.
 */
enum class ProductMode {
    ALL,
    LITTLE_THINGS,
    BIG_THINGS
}
