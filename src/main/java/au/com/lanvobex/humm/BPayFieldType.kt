package au.com.lanvobex.humm

/**
 * How a PayBillEntryRow takes its value: picked from a list (a chevron, no typing), typed as a
 * number, typed as an amount with two decimals, shown read-only, or typed as plain text (a type
 * PayBillEntryRow.configure has no case for, so it keeps the field as it is).
 */
enum class BPayFieldType {
    CHOOSER,
    NUMBER,
    AMOUNT,
    READ_ONLY,
    TEXT
}
