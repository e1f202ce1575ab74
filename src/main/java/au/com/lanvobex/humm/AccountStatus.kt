package au.com.lanvobex.humm

/**
 * The state of the buyer's account in the financial summary.
 */
enum class AccountStatus {
    UNKNOWN,
    ACTIVE,
    IN_COLLECTIONS
}
