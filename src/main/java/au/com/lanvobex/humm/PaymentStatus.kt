package au.com.lanvobex.humm

/**
 * Status of one repayment. OVERDUE, IN_COLLECTIONS, DUE and FUTURE are upcoming; PAID is not.
 */
enum class PaymentStatus {
    FUTURE,
    DUE,
    OVERDUE,
    IN_COLLECTIONS,
    PAID
}
