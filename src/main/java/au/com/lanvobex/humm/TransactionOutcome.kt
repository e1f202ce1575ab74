package au.com.lanvobex.humm

/**
 * Outcome of a pending purchase. Callers switch on the ordinal: 0 needs confirmation, 1 approved,
 * 3 and 4 declined.
 */
enum class TransactionOutcome {
    CONFIRMATION_REQUIRED,
    APPROVED,
    PENDING,
    DECLINED,
    CANCELLED
}
