package au.com.lanvobex.humm

/**
 * Kind of a profile address; the home address is the one shown and changed.
 */
enum class AddressType {
    HOME,
    POSTAL
}
