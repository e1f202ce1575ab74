package au.com.lanvobex.humm

/**
 * What a repayment pays off.
 */
enum class RepaymentType {
    PRINCIPAL,
    DEPOSIT
}
