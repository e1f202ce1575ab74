package au.com.lanvobex.humm

/**
 * Which repayments a transactions page holds.
 */
enum class StatusFilter {
    ALL,
    UPCOMING,
    PAID
}
