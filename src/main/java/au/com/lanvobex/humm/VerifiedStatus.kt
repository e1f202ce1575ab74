package au.com.lanvobex.humm

/**
 * Whether a contact (email or mobile) has been verified.
 */
enum class VerifiedStatus {
    INVALID,
    VERIFIED
}
