package au.com.lanvobex.humm

/**
 * How a PayBillEntryRow takes its value: picked from a list (a chevron, no typing), typed as a
 * number, typed as an amount with two decimals, or shown read-only.
 */
enum class BPayFieldType {
    CHOOSER,
    NUMBER,
    AMOUNT,
    READ_ONLY
}
