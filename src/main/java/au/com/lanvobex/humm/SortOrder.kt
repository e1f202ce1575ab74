package au.com.lanvobex.humm

/**
 * Sort order of a transactions page, by date.
 */
enum class SortOrder {
    ASC,
    DESC
}
